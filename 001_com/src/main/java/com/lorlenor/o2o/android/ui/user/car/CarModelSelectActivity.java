/*
 * Lets the user choose a car model from a list handed in by the caller. The models arrive as a
 * Gson JSON array in "extra_models", and their names fill a simple list. A tap returns RESULT_OK
 * with that model's id and name, then closes the screen.
 */
package com.lorlenor.o2o.android.ui.user.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorlenor.o2o.android.entity.SeriesEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.user.BackClickListener;
import com.lorlenor.o2o.android.xmdd.R;

/**
 * Picks one of the models handed over (Gson JSON under "extra_models"); the model's id and name
 * go back as extra_models_id and extra_models_name.
 */
public class CarModelSelectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_car_model);
        ((TextView) findViewById(R.id.top_title)).setText("选择车型");
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_back).setOnClickListener(new BackClickListener(this));

        // The caller must pass a JSON array of SeriesEntity.Model. The array is final so that the
        // click listener below can index into it.
        final SeriesEntity.Model[] models = new Gson().fromJson(getIntent().getStringExtra("extra_models"),
                SeriesEntity.Model[].class);
        // names is built in the same order as models, so a list position is also an index into
        // models.
        String[] names = new String[models.length];
        for (int i = 0; i < models.length; i++) {
            names[i] = models[i].getName();
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, R.layout.user_car_model_item, R.id.item_car_model, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("extra_models_id", models[position].getModelid());
                data.putExtra("extra_models_name", models[position].getName());
                // The starter receives these two extras in onActivityResult and reads them by
                // these keys.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
