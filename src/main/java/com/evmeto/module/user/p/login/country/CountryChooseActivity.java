/*
 * Lets the user pick a country and hands it back to the caller as an activity result. onCreate
 * sets the layout and calls initViews. initViews loads the index letters and the per-letter
 * country lists from CountryDBManager, passes both to a CountryAdapter and expands every group.
 * Tapping a country puts its name and dial prefix into the result Intent and finishes the
 * activity. Dragging on the SlideBar shows the touched letter in a floating label and scrolls the
 * list to that letter's group. The adapter, the click handler and the letter handler all read
 * groupNames and childItems, so each of them relies on matching positions.
 */
package com.evmeto.module.user.p.login.country;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.user.R;

import java.util.List;

public class CountryChooseActivity extends SoraActivity {

    public static PatchRedirect patchRedirect;
    public static final String MOBILE_AREA_CODE_KEY = "mobile_area_code";
    public ExpandableListView listView;
    public CountryAdapter adapter;

    public SlideBar slideBar;
    public TextView floatLetterView;

    public List<String> groupNames;
    public List<List<CountryBean>> childItems;

    @Override
    public boolean isThemeEnabled() {
        return true;
    }

    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2b87ffd6", new Class[0], Void.TYPE).isSupport) {
            return;
        }

        listView = findViewById(R.id.listview);
        slideBar = findViewById(R.id.slideBar);
        floatLetterView = findViewById(R.id.float_letter);
        // Removes the expand arrow; every group is expanded below and group clicks are swallowed,
        // so the indicator would have no effect.
        listView.setGroupIndicator(null);

        CountryDBManager dbManager = new CountryDBManager(this);
        groupNames = dbManager.getGroupLetters();
        // Country lists are fetched per letter in groupNames order, so childItems[i] belongs to
        // groupNames[i].
        childItems = dbManager.getCountryGroups(groupNames);
        adapter = new CountryAdapter(groupNames, childItems, this);
        listView.setAdapter(adapter);
        // Expanding every group up front, together with the group click handler below, keeps the
        // list shown as one flat, always-open listing.
        for(int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //return true 表示点击展开已关闭
                return true;
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, v, new Integer(groupPosition), new Integer(childPosition), new Long(id)}, this, patchRedirect, false, "d7b8bfca", new Class[]{ExpandableListView.class, View.class, Integer.TYPE, Integer.TYPE, Long.TYPE}, Boolean.TYPE);
                if (proxy.isSupport) {
                    return ((Boolean) proxy.result).booleanValue();
                }
                Intent dataIntent = new Intent();
                // The positions refer to the same childItems the adapter displays, so they select
                // the bean whose row was tapped.
                CountryBean countryBean = childItems.get(groupPosition).get(childPosition);
                dataIntent.putExtra("country", countryBean.country);
                // This literal equals MOBILE_AREA_CODE_KEY, so that constant can be used to read
                // the prefix out of the result.
                dataIntent.putExtra("mobile_area_code", countryBean.mobilePrefix);
                setResult(RESULT_OK, dataIntent);
                finish();
                return false;
            }
        });

         //滑过字母时的操作
        slideBar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onLetterChanged(boolean ismSelected, String letter) {
                if (PatchProxy.proxy(new Object[]{new Byte(ismSelected ? (byte) 1 : (byte) 0), letter}, this, patchRedirect, false, "7e140852", new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                floatLetterView.setText(letter);
                // The label shows while the finger is down; on release it is hidden 100 ms later,
                // so the last letter stays visible for a moment.
                if (ismSelected) {
                    floatLetterView.setVisibility(View.VISIBLE);
                } else {
                    floatLetterView.postDelayed(new Runnable() {
                        public static PatchRedirect patchRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b2fc60e6", new Class[0], Void.TYPE).isSupport) {
                                return;
                            }
                            floatLetterView.setVisibility(View.GONE);
                        }
                    }, 100);
                }
                // groupNames holds the same letter strings that SlideBar sends, so indexOf maps a
                // letter to its group position; the result is -1 when no country is stored under
                // that letter.
                int position = groupNames.indexOf(letter);
                listView.setSelectedGroup(position);
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "4ae9891b", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_country_choose);
        // initViews must run after setContentView, because it looks up its views in that layout.
        initViews();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "fefd1fbe", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c3bcc8a1", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onResume();

    }
}
