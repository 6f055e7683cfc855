/*
 * Builds the settings tab once and keeps its root view on the activity in rootView4, so later
 * fragment instances reuse it instead of inflating again. The first build fills in the session
 * details and wires up the scan button and the list items; each item calls an activity method or
 * the updater. Every call to onCreateView sets the title and hides the action bar.
 */
package com.obtavex.flower.ui.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;
import com.obtavex.flower.MainActivity;
import com.obtavex.flower.R;
import com.obtavex.flower.data.AppConfig;
import com.obtavex.flower.data.module.VersionUpdater;
import com.obtavex.flower.data.module.WebViewNavigationBarActivity;
import com.obtavex.flower.databinding.FragmentSettingsBinding;
import com.obtavex.flower.ui.module.ScanQRCodeActivity;

public class SettingsFragment extends Fragment {

    private FragmentSettingsBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        Log.d("tab", "点击tab4");
        final MainActivity main = (MainActivity) MainActivity.clipBoard.getActivity();

        // Only the first call inflates and fills the view. The session texts therefore stay as
        // they were read then, until rootView4 is null again.
        if (main.rootView4 == null) {
            Log.d("tab", "初始化tab4");
            binding = FragmentSettingsBinding.inflate(inflater, container, false);
            main.rootView4 = binding.getRoot();
            initView(binding, main);
        }

        // A view can have only one parent, and the cached view may still sit in the container of
        // the previous fragment instance. Returning it without removing it first would make the
        // fragment manager's addView throw IllegalStateException.
        ViewGroup parent = (ViewGroup) main.rootView4.getParent();
        if (parent != null) {
            parent.removeView(main.rootView4);
        }

        main.setTitle(getString(R.string.tab_settings));
        main.getSupportActionBar().hide();

        return main.rootView4;
    }

    /**
     * Runs once for each cached view. Any mode other than 2 is shown as 包装.
     */
    private void initView(FragmentSettingsBinding binding, final MainActivity main) {
        binding.textName.setText(MainActivity.session.getFullName());
        binding.textUserName.setText(MainActivity.session.getNickName());
        // 角色名称与登录页一致: 1 包装, 2 仓储
        binding.textModeName.setText(MainActivity.session.getMode() == 2 ? "仓储" : "包装");
        binding.levelName.setText(MainActivity.session.getEmail());
        binding.textVersion.setText(AppConfig.getVersionString(main));

        binding.naviMain.setTitle(getString(R.string.tab_settings));
        // Resource 0 clears the back button's background, and onBackClick below is empty, so the
        // back slot shows nothing and does nothing.
        binding.naviMain.getnav_back().setBackgroundResource(0);
        binding.naviMain.getnav_right().setBackgroundResource(R.drawable.settings_scan);
        binding.naviMain.setClickCallback(new WebViewNavigationBarActivity.ClickCallback() {
            @Override
            public void onBackClick() {

            }

            @Override
            public void onRightClick() {
                // 扫码结果回到 MainActivity.onActivityResult (SCAN_CODE)
                new IntentIntegrator(main)
                        .setCaptureActivity(ScanQRCodeActivity.class)
                        .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                        .setBeepEnabled(false)
                        .initiateScan();
            }
        });

        View.OnClickListener onItemClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One listener serves all seven items and picks the action by view ID. IDs not
                // listed here do nothing.
                int id = view.getId();
                if (id == R.id.info) {
                    main.openSettingsPersonal();
                } else if (id == R.id.btnInfo) {
                    main.openSettingsNotifications();
                } else if (id == R.id.btnSettings) {
                    main.openSettingsDetail();
                } else if (id == R.id.btnDataStorage) {
                    main.openSettingsDataStorage();
                } else if (id == R.id.btnAbout) {
                    main.openAbout();
                } else if (id == R.id.btnUpdate) {
                    // Passes main as the context, true and an empty Runnable. Nothing beyond what
                    // checkUpdate itself does follows from this tap.
                    VersionUpdater.checkUpdate(main, true, new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else if (id == R.id.btnLogout) {
                    main.logout();
                }
            }
        };
        binding.info.setOnClickListener(onItemClick);
        binding.btnInfo.setOnClickListener(onItemClick);
        binding.btnSettings.setOnClickListener(onItemClick);
        binding.btnDataStorage.setOnClickListener(onItemClick);
        binding.btnAbout.setOnClickListener(onItemClick);
        binding.btnUpdate.setOnClickListener(onItemClick);
        binding.btnLogout.setOnClickListener(onItemClick);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the field is cleared; the view itself stays cached in main.rootView4 for the next
        // onCreateView.
        binding = null;
    }
}
