/*
 * Toggle handler for one agent row. It hands the bound entity and the holder's check icon to the
 * adapter's toggleSelection. Holder and entity are fixed when the listener is built, so a re-bound
 * holder needs a new listener.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.view.View;

import com.lorlenor.o2o.android.entity.ViolationAgentEntity;

/**
 * 选中或取消一条违章
 */
class AgentCheckClickListener implements View.OnClickListener {

    private final ViolationAgentActivity.ViolationAgentAdapter adapter;
    private final ViolationAgentActivity.ViolationAgentHolder holder;
    private final ViolationAgentEntity agent;

    AgentCheckClickListener(ViolationAgentActivity.ViolationAgentAdapter adapter,
                            ViolationAgentActivity.ViolationAgentHolder holder, ViolationAgentEntity agent) {
        this.adapter = adapter;
        this.holder = holder;
        this.agent = agent;
    }

    @Override
    public void onClick(View v) {
        adapter.toggleSelection(agent, holder.checkIcon);
    }
}
