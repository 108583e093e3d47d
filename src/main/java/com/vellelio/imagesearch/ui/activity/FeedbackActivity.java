package com.vellelio.imagesearch.ui.activity;

import com.vellelio.imagesearch.ad.mad.BrowserActivity;

/**
 * @desc 用户反馈：在浏览器界面中打开"url"，标题为"title"
 */
public class FeedbackActivity extends BrowserActivity {
}
