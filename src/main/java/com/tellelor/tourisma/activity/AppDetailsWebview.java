/*
 * Shows a server-hosted content page inside a fragment. The caller's arguments supply a heading
 * and a page name. The page name and the stored language id go into the query of a request to the
 * server's cmsdetail.php, and the returned page is loaded into a web view. The close icon pops the
 * fragment back stack to return to the previous screen.
 */
package com.tellelor.tourisma.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.tellelor.tourisma.R;
import com.tellelor.tourisma.custom_views.NormalTextView;
import com.tellelor.tourisma.utils.Constants;

public class AppDetailsWebview extends Fragment {

    View view;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    String title, pageName;
    NormalTextView txtTitle;
    ImageView img_close;
    WebView webview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.appdetails_webview, container, false);
        mPreferences = getActivity().getSharedPreferences(Constants.mPref, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();

        // The fragment expects to be created with an arguments bundle that holds both "title" and
        // "pageName".
        Bundle mIntent = getArguments();
        title = mIntent.getString("title");
        pageName = mIntent.getString("pageName");

        txtTitle =(NormalTextView) view.findViewById(R.id.txtTitle);
        txtTitle.setText(title);

        img_close =(ImageView) view.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        webview = (WebView) view.findViewById(R.id.webview);
        // Example: pageName "about" with a stored Lan_Id of "2" gives SERVER_URL +
        // "cmsdetail.php?pagename=about&Lan_Id=2". When Lan_Id was never stored, the parameter is
        // sent with no value.
        String webview_url = Constants.SERVER_URL + "cmsdetail.php?pagename="+pageName+"&Lan_Id="+mPreferences.getString("Lan_Id", "");
        // Load-with-overview mode zooms the page out so its content width fits the view.
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.loadUrl(webview_url);
        return view;
    }
}
