// Stand-in for the material search view library's search bar: an input that reports submit/change, show/close, and holds suggestions.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaterialSearchView extends FrameLayout {
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        /**
         * Nothing in this stub hides the view again, so onSearchViewClosed is never called; the
         * library's closeSearch hides it and reports that.
         */
        void onSearchViewClosed();
    }

    private final AutoCompleteTextView searchText;
    private OnQueryTextListener queryListener;
    private SearchViewListener searchViewListener;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    // hidden until shown with showSearch()
    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchText = new AutoCompleteTextView(context);
        searchText.setSingleLine(true);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action submits, even with empty text, and the listener's result is
                // ignored. The library submits only non-empty text, and it closes and clears the
                // search when the listener returns false.
                if (queryListener != null) {
                    queryListener.onQueryTextSubmit(searchText.getText().toString());
                }
                return true;
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (queryListener != null) {
                    queryListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        addView(searchText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    // the menu item opens the search
    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showSearch();
                return true;
            }
        });
    }

    // shows the search
    public void showSearch() {
        setVisibility(VISIBLE);
        searchText.requestFocus();
        if (searchViewListener != null) {
            searchViewListener.onSearchViewShown();
        }
    }

    public void setOnQueryTextListener(OnQueryTextListener queryListener) {
        this.queryListener = queryListener;
    }

    public void setOnSearchViewListener(SearchViewListener searchViewListener) {
        this.searchViewListener = searchViewListener;
    }

    public void setSuggestions(String[] suggestions) {
        searchText.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, suggestions));
    }
}
