/*
 * Lists three contact rows and turns a tap into a system intent: the dialer for the phone, a mail
 * composer for e-mail, or WeChat's own URI. ContactAdapter calls back into this fragment with the
 * tapped position or a copy request. The row order built in onCreateView must therefore match the
 * PHONE, EMAIL and WECHAT constants. When no installed app handles the intent, a toast is shown
 * instead of the call failing.
 */
package com.dravelin.chinaapp.view.fragments;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravelin.chinaapp.R;
import com.dravelin.chinaapp.api.pojo.ContactType;
import com.dravelin.chinaapp.view.adapters.ContactAdapter;

import java.util.Arrays;

/**
 * The ways to contact the agency: phone, e-mail and WeChat, whose id can also be copied.
 */
public class ContactTypeFragment extends Fragment implements ContactAdapter.OnClickContactType {
    /**
     * These are adapter positions; clickOnCurrentContactType switches on them to pick the intent.
     */
    public static final int PHONE = 0;
    public static final int EMAIL = 1;
    public static final int WECHAT = 2;

    @BindView(R.id.recycler_view_contact_type)
    public RecyclerView recyclerView;
    @BindView(R.id.constraint_layout_root)
    public ConstraintLayout constraintLayoutRoot;

    public static ContactTypeFragment newInstance() {
        return new ContactTypeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_type, container, false);
        ButterKnife.bind(this, view);
        // requireContext throws IllegalStateException when the fragment is detached; during
        // onCreateView it is attached.
        Context context = requireContext();
        // The rows follow the PHONE, EMAIL and WECHAT positions.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new ContactAdapter(Arrays.asList(
                new ContactType(getString(R.string.contact_phone), ContextCompat.getDrawable(context, R.drawable.ic_contact_phone)),
                new ContactType(getString(R.string.contact_email), ContextCompat.getDrawable(context, R.drawable.ic_contact_email)),
                new ContactType(getString(R.string.contact_wechat), ContextCompat.getDrawable(context, R.drawable.ic_contact_wechat))),
                this));
        return view;
    }

    @Override
    public void clickOnCurrentContactType(int position) {
        Intent intent;
        switch (position) {
            case PHONE:
                // ACTION_DIAL only opens the dialer with the number filled in and places no call,
                // so no call permission is needed.
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.agency_phone)));
                break;
            case EMAIL:
                // A mailto URI with ACTION_SENDTO limits the choice to apps that send e-mail.
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.agency_email)));
                break;
            case WECHAT:
                // Opens WeChat; the row's copy button puts the id on the clipboard.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://"));
                break;
            default:
                // Any other position starts nothing.
                return;
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(requireContext(), R.string.error_no_application, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void copyWeChatId() {
        ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's label is the WeChat row name and its text is the agency WeChat id from
        // resources. A short toast confirms the copy.
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.contact_wechat), getString(R.string.agency_wechat_id)));
        Toast.makeText(requireContext(), R.string.wechat_id_copied, Toast.LENGTH_SHORT).show();
    }
}
