/*
 * Privacy-policy consent dialog owned by the splash screen. Agree stores the consent flag, closes
 * the dialog and calls back into SplashActivity; disagree closes it and finishes that activity.
 * Outside taps and the back and home keys are ignored, so one of the two buttons must be chosen.
 * Links in the HTML policy text open in the in-app browser instead of their default handler.
 */
package com.vellelio.imagesearch.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.ad.SplashActivity;
import com.vellelio.imagesearch.ad.mad.BrowserActivity;
import com.vellelio.imagesearch.databinding.DialogUserPrivacyPolicyBinding;
import com.vellelio.imagesearch.util.PreferencesUtil;

public class UserPrivacyPolicyDialog extends Dialog {
    /**
     * Held so the buttons can call onDialogDismiss or finish on the splash activity.
     */
    private final SplashActivity mActivity;

    public UserPrivacyPolicyDialog(@NonNull SplashActivity activity) {
        super(activity, R.style.ExitDialog);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogUserPrivacyPolicyBinding binding = DialogUserPrivacyPolicyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCanceledOnTouchOutside(false);
        // The order is: store consent, dismiss, then notify the activity.
        findViewById(R.id.button_agree).setOnClickListener(view -> {
            PreferencesUtil.setUserAgree(getContext());
            dismiss();
            mActivity.onDialogDismiss();
        });
        findViewById(R.id.button_disagree).setOnClickListener(view -> {
            dismiss();
            mActivity.finish();
        });

        TextView textView = findViewById(R.id.upp_txt_content);
        // LinkMovementMethod routes taps on the text to the ClickableSpans set below; without it
        // they would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder tempUsersPrivacyPolicySpan = new SpannableStringBuilder(
                Html.fromHtml(getContext().getString(R.string.upp_txt_content), Html.FROM_HTML_MODE_LEGACY));
        // getSpans returns an array, so spans can be swapped in the builder while iterating over
        // it.
        URLSpan[] urls = tempUsersPrivacyPolicySpan.getSpans(0, tempUsersPrivacyPolicySpan.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(tempUsersPrivacyPolicySpan, span);
        }
        textView.setText(tempUsersPrivacyPolicySpan);
    }

    // 用打开内置浏览器的可点击样式替换链接
    private void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The URL is read at click time from the original span kept in this closure, even
                // though that span is removed from the text.
                String url = span.getURL();
                Intent intent = new Intent(getContext(), BrowserActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("hide_url", true);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint tp) {
                super.updateDrawState(tp);
                // super runs first to keep the default link styling, then the colour and underline
                // are overridden.
                tp.setColor(getContext().getResources().getColor(R.color.user_privacy_policy_dot));
                tp.setUnderlineText(false);
            }
        };
        // The new span takes the link's exact range and flags, and the URLSpan is then removed so
        // it no longer acts on taps.
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true swallows back and home key presses, so these keys cannot dismiss the
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
