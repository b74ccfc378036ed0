/*
 * Shows a list of categories and category networks passed in the launching intent and records the
 * user's choice. The adapter reports a pick through onClick, which saves the adapter's current
 * category and type with PreferencesManager and finishes with RESULT_OK. The reset menu item saves
 * a default instead, and Up finishes with RESULT_CANCELED. Callers learn only whether a choice was
 * saved, and read the choice itself from preferences.
 */
package com.dravelin.chinaapp.view.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravelin.chinaapp.R;
import com.dravelin.chinaapp.api.pojo.Category;
import com.dravelin.chinaapp.api.pojo.CategoryNetwork;
import com.dravelin.chinaapp.utils.PreferencesManager;
import com.dravelin.chinaapp.view.adapters.CategoriesAdapter;
import com.dravelin.chinaapp.view.callbacks.OnCategoryClick;

import java.util.ArrayList;
import java.util.List;

public class CategoriesActivity extends ToolbarActivity implements OnCategoryClick{

    public static final String EXTRA_CATEGORIES = "EXTRA_CATEGORIES";
    public static final String EXTRA_NETWORKS = "EXTRA_NETWORKS";
    public static final String EXTRA_CATEGORY_TYPE = "EXTRA_TYPE";
    public static final String EXTRA_CURRENT_ID = "EXTRA_CURRENT_ID";
    public static final int DEFAULT_CATEGORY = 0;
    @BindView(R.id.recyclerview_categories_list)
    public RecyclerView recyclerViewCategories;

    public CategoriesAdapter categoriesAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        ButterKnife.bind(this);
        // Missing extras give id 0, null lists and a null type, and these are passed to the
        // adapter unchanged.
        int currentId = getIntent().getIntExtra(EXTRA_CURRENT_ID,DEFAULT_CATEGORY);
        setupCategories(getIntent().getParcelableArrayListExtra(EXTRA_CATEGORIES),
                getIntent().getParcelableArrayListExtra(EXTRA_NETWORKS),
                currentId,
                getIntent().getStringExtra(EXTRA_CATEGORY_TYPE));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu_reset, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.resetFilter){
            // Reset saves PreferencesManager.DEFAULT_CATEGORY under the "CATEGORY" type. The caller
            // gets RESULT_OK, just as for a normal pick.
            PreferencesManager.saveCategory(CategoriesActivity.this, PreferencesManager.DEFAULT_CATEGORY, "CATEGORY");
            setResult(Activity.RESULT_OK);
            this.finish();
        }
        // Every item, reset included, still goes on to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public void onClick() {
        // Reads the selection from the adapter at the moment of the click, so the adapter must
        // have updated its current category before calling back.
        PreferencesManager.saveCategory(this, categoriesAdapter.getCurrentCategory(), categoriesAdapter.getCategoryType());
        setResult(Activity.RESULT_OK);
        this.finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The result is set before onBackPressed so that it is already in place when the activity
        // finishes.
        setResult(Activity.RESULT_CANCELED);
        onBackPressed();
        return super.onSupportNavigateUp();
    }



    public static Intent getActivityIntent(Context context, ArrayList<Category> categories,
                                           ArrayList<CategoryNetwork> networks, int currentId, String type){
        Intent intent = new Intent(context, CategoriesActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_CATEGORIES, categories);
        intent.putParcelableArrayListExtra(EXTRA_NETWORKS, networks);
        intent.putExtra(EXTRA_CATEGORY_TYPE, type);
        // The extras use the keys that onCreate reads back. The lists must be ArrayLists because
        // they travel as parcelable array lists.
        intent.putExtra(EXTRA_CURRENT_ID, currentId);
        return intent;
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.categories_toolbar_title);
    }

    private void setupCategories(List<Category> categories, List<CategoryNetwork> networks, int id, String type){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerViewCategories.setLayoutManager(linearLayoutManager);
        // The adapter is kept in a field because onClick later reads its current category and
        // type.
        categoriesAdapter = new CategoriesAdapter(categories, networks, id, type, this, this,
                recyclerViewCategories);
        recyclerViewCategories.setAdapter(categoriesAdapter);
        // setupCategories runs once, from onCreate, so only one divider decoration is added.
        recyclerViewCategories.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }
}
