/*
 * Shows the version name and notes of an available update and offers two buttons. update opens the
 * model's URL with ACTION_VIEW and closes the screen; cancel only closes it.
 */
package com.obtavex.flower.ui.module.CustomsUpdate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.kcode.lib.bean.VersionModel;
import com.obtavex.flower.databinding.FragmentUpdateDialogBinding;

/**
 * Update prompt opened by the update library with the new version's model in the "model" extra.
 */
public class CustomsUpdateActivity extends Activity {

    private FragmentUpdateDialogBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FragmentUpdateDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The extra must be present and must be a VersionModel. Without it, model is null and the
        // next line throws.
        final VersionModel model = (VersionModel) getIntent().getSerializableExtra("model");
        binding.content.setText(model.getVersionName() + "\n" + model.getContent());

        binding.update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The system picks whichever app handles the URL. If no app does, startActivity
                // throws ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getUrl())));
                finish();
            }
        });

        binding.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
