/*
 * Hosts two contact tabs, Contacts3Fragment and Contacts2Fragment, switched by a RadioGroup
 * through FragmentTabAdapter, which starts on index 0. It also receives activity results started
 * by itself or by its children. Depending on the request code, it either checks one of the two
 * radio buttons or passes the result on to Contacts3Fragment.
 */
package com.wellevex.yunyi.yizhibang.people.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.main.BaseFragment;
import com.wellevex.yunyi.yizhibang.main.FragmentTabAdapter;

import java.util.ArrayList;

public class ContactsParentFragment extends BaseFragment
{
    private View mView;
    private RadioGroup rg;
    private ArrayList<Fragment> fragments;
    private FragmentTabAdapter adapter;
    private Contacts2Fragment contacts2Fragment;
    private Contacts3Fragment contacts3Fragment;
    private RadioButton rb1,rb2;
    /**
     * Last tab choice applied from a result; true means rb1 was checked.
     */
    private boolean mCheck =true;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.fragment_contacts_parent, null);

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initView();
        addFragment();
    }

    private void initView()
    {
        fragments = new ArrayList<>();
        rg = (RadioGroup) mView.findViewById(R.id.rg);
        rb1 = (RadioButton) mView.findViewById(R.id.rb_1);
        rb2 = (RadioButton) mView.findViewById(R.id.rb_2);
    }

    private void addFragment()
    {
        fragments.clear();
        contacts2Fragment = new Contacts2Fragment();
        contacts3Fragment = new Contacts3Fragment();

        // The list order sets the tab order: index 0, the one shown first, is Contacts3Fragment.
        fragments.add(contacts3Fragment);
        fragments.add(contacts2Fragment);
        adapter = new FragmentTabAdapter(this, fragments,
                R.id.parent_contacts_frg_container, rg , 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 33 with result 507 picks the button from the boolean extra, which defaults to
        // true, and does nothing when the extra equals mCheck. Request 32 with 506 is forwarded to
        // Contacts3Fragment. Other results, including request 31 from Contacts2Fragment, go no
        // further.
        if (requestCode == 33 && resultCode == 507 ){
            boolean isChecked = data.getBooleanExtra("contact_fragment_radio_button_check", true);
            if (isChecked != mCheck) {
                if (isChecked) {
                    rb1.setChecked(true);
                } else {
                    rb2.setChecked(true);
                }
                mCheck = isChecked;
            }
        }
        if (requestCode == 32 && resultCode == 506 ){
            contacts3Fragment.onActivityResult(requestCode,resultCode, data);

        }
    }


}
