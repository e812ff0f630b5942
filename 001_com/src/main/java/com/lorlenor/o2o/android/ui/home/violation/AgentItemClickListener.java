/*
 * Inherits AgentCheckClickListener's onClick unchanged with the same adapter, holder and entity,
 * so tapping anywhere on a row toggles it just as the check icon does.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import com.lorlenor.o2o.android.entity.ViolationAgentEntity;

/**
 * 点一行与点它的选择框相同
 */
class AgentItemClickListener extends AgentCheckClickListener {

    AgentItemClickListener(ViolationAgentActivity.ViolationAgentAdapter adapter,
                           ViolationAgentActivity.ViolationAgentHolder holder, ViolationAgentEntity agent) {
        super(adapter, holder, agent);
    }
}
