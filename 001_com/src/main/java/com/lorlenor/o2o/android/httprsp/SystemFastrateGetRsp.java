/*
 * Reads a two-level "commentlist" reply, in which each outer element is itself an array of
 * comments. Each inner array becomes one FastRateEntity group holding FastRateComment items built
 * from comment, star and id. Groups and the comments inside them keep the order they have in the
 * reply.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.FastRateComment;
import com.lorlenor.o2o.android.entity.FastRateEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemFastrateGetRsp extends BaseSignRsp {

    /**
     * Stays null when the constructor gets no JSON object.
     */
    private ArrayList<FastRateEntity> commentlist;

    public SystemFastrateGetRsp(JSONObject array) {
        super(array);
        if (array != null) {
            JSONArray datas = JsonUtils.jsonArray(array, "commentlist");

            commentlist = new ArrayList<FastRateEntity>();

            for (int i = 0; i < datas.length(); i++) {
                // Uses the index form of jsonArray, because each outer element is expected to be
                // an array rather than an object.
                JSONArray item = JsonUtils.jsonArray(datas, i);
                // a new group
                ArrayList<FastRateComment> comments = new ArrayList<FastRateComment>();

                for (int j = 0; j < item.length(); j++) {
                    JSONObject object = JsonUtils.jsonArrayGet(item, j);

                    // Arguments follow the FastRateComment constructor order: text, star count,
                    // id.
                    FastRateComment bean = new FastRateComment(JsonUtils
                            .jsonString(object, "comment"), JsonUtils.jsonInt(object, "star"),
                            JsonUtils.jsonInt(object, "id"));
                    comments.add(bean);
                }
                // merge into a group
                commentlist.add(new FastRateEntity(comments));
            }
        }
    }

    public ArrayList<FastRateEntity> getCommentlist() {
        return commentlist;
    }

    public void setCommentlist(ArrayList<FastRateEntity> commentlist) {
        this.commentlist = commentlist;
    }

    @Override
    public String toString() {
        return "SystemFastrateGetRsp" + "{commentlist=" + commentlist + '}';
    }
}
