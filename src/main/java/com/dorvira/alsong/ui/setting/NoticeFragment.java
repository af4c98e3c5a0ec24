package com.dorvira.alsong.ui.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorvira.alsong.R;

import unnamed.ServiceHolder;

/**
 * The old notices page: the notice server's page (the CDN's notice, as the newer settings' notices
 * row opens it), at the CDN's setting.
 */
public class NoticeFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView notices = (WebView) inflater.inflate(R.layout.setting_notice, container, false);
        notices.loadUrl(ServiceHolder.INSTANCE.provideServerUrl(getActivity()) + "notice");
        return notices;
    }
}
