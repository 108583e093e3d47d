/*
 * Shows an update prompt, themed as a dialog, that offers either to download or to install a new
 * version, and reports the user's choice to a listener. show parks the listener in a static field
 * and passes the type, the format arguments as strings and the change log through the Intent.
 * onCreate then copies the listener into the instance and fills the texts. The buttons, the back
 * key and destruction all go through takeListener, which clears the reference before finishing, so
 * a dialog fires at most one callback.
 */
package com.vellelio.imagesearch.autoupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.databinding.BdpUpdateActivityConfirmDialogBinding;

/**
 * The update dialog (themed as a dialog in the manifest). type 1 offers the download, type 2 the
 * install. Every way out finishes it and calls exactly one method of the listener given to show.
 */
public class ConfirmDialogActivity extends AppCompatActivity {

    public static final int TYPE_DOWNLOAD = 1;
    public static final int TYPE_INSTALL = 2;

    private static final String KEY_TYPE = "type";
    private static final String KEY_ARGS = "args";
    private static final String KEY_CHANGE_LOG = "changeLog";

    /**
     * Static because an Intent cannot carry the listener object. It bridges show and the next
     * onCreate, and it survives a recreation of the activity.
     */
    private static OnActionListener sListener;

    private OnActionListener listener;

    public interface OnActionListener {
        void onAction();

        void onIgnoreUpdate();

        void onNotUpdate();

        void onClose();
    }

    /**
     * @param args the main tip's format arguments: old version, new version, size
     */
    public static void show(Context context, int type, Object[] args, String changeLog, OnActionListener listener) {
        sListener = listener;
        // Converts each argument with String.valueOf so the array fits in the Intent as a
        // String[]. For example, an Integer 12 becomes "12" and a null element becomes "null",
        // while a null array gives an empty one.
        String[] strArgs = new String[args == null ? 0 : args.length];
        for (int i = 0; i < strArgs.length; i++) {
            strArgs[i] = String.valueOf(args[i]);
        }
        Intent intent = new Intent(context, ConfirmDialogActivity.class);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_ARGS, strArgs);
        intent.putExtra(KEY_CHANGE_LOG, changeLog);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BdpUpdateActivityConfirmDialogBinding binding = BdpUpdateActivityConfirmDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        listener = sListener;

        Intent intent = getIntent();
        // Any type other than TYPE_INSTALL, including a missing extra, shows the download texts.
        boolean install = intent.getIntExtra(KEY_TYPE, TYPE_DOWNLOAD) == TYPE_INSTALL;
        Object[] args = intent.getStringArrayExtra(KEY_ARGS);
        String changeLog = intent.getStringExtra(KEY_CHANGE_LOG);

        binding.txtTitle.setText(install ? R.string.bdp_update_title_install : R.string.bdp_update_title_download);
        binding.txtMainTip.setText(getString(install ? R.string.bdp_update_install_main_tip : R.string.bdp_update_download_main_tip,
                args == null ? new Object[0] : args));
        // An empty or missing change log falls back to the generic minor tip.
        binding.txtMinorTip.setText(TextUtils.isEmpty(changeLog) ? getString(R.string.bdp_update_minor_tip) : changeLog);
        binding.btnAction1.setText(install ? R.string.bdp_update_action_install : R.string.bdp_update_action_download);
        binding.txtAction2.setText(R.string.bdp_update_ignore);
        binding.txtAction3.setText(R.string.bdp_update_not_now);

        binding.btnAction1.setOnClickListener(v -> {
            OnActionListener l = takeListener();
            if (l != null) {
                l.onAction();
            }
        });
        binding.txtAction2.setOnClickListener(v -> {
            OnActionListener l = takeListener();
            if (l != null) {
                l.onIgnoreUpdate();
            }
        });
        binding.txtAction3.setOnClickListener(v -> {
            OnActionListener l = takeListener();
            if (l != null) {
                l.onNotUpdate();
            }
        });
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                close();
            }
        });
    }

    /**
     * Finishes the dialog and hands out the listener once; later calls get null.
     */
    private OnActionListener takeListener() {
        OnActionListener l = listener;
        listener = null;
        // Cleared only when it still matches, so a listener stored by a newer show call is left
        // for that dialog.
        if (sListener == l) {
            sListener = null;
        }
        // listener is already null when finish leads to onDestroy, so onDestroy does not report
        // onClose a second time.
        finish();
        return l;
    }

    private void close() {
        OnActionListener l = takeListener();
        if (l != null) {
            l.onClose();
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving any other way (e.g. a touch outside the dialog) counts as closing it.
        // A recreation (e.g. rotation) is not leaving: the new instance takes the listener again.
        if (listener != null && !isChangingConfigurations()) {
            close();
        }
        super.onDestroy();
    }
}
