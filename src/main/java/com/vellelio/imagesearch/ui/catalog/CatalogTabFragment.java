/*
 * Shows the children of one catalog as a two-column grid, with an embedded ad item inserted after
 * every seventh child. newInstance stores the catalog in the arguments and the host ViewPager in a
 * field. onCreateView reads the catalog, then builds the grid layout, adapter and click handling
 * over the fragment-scoped CatalogTabViewModel list, and fills that list once through
 * initDataList. The span lookup, the click listener and the adapter all index that same list, so
 * its order defines what each position means.
 */
package com.vellelio.imagesearch.ui.catalog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.vellelio.imagesearch.ad.mad.EmbedAdView;
import com.vellelio.imagesearch.ad.mad.MatchAD;
import com.vellelio.imagesearch.databinding.FragmentCatalogTabBinding;
import com.vellelio.imagesearch.model.Catalog;
import com.vellelio.imagesearch.ui.activity.CatalogPhotoActivity;
import com.vellelio.imagesearch.ui.adapter.CatalogTabRecyclerViewAdapter;
import com.vellelio.imagesearch.ui.verticaltablayout.NestedRecyclerView;
import com.vellelio.imagesearch.util.EmptyUtils;

public class CatalogTabFragment extends Fragment {

    private static final String ARG_CATALOG = "catalog";
    private CatalogTabViewModel viewModel;
    private FragmentCatalogTabBinding binding;
    private NestedRecyclerView recyclerView;
    /**
     * Handed to the nested recycler view; it is set by newInstance or updateViewPager and is not
     * kept in the arguments, so only the catalog comes back from saved state.
     */
    private ViewPager viewPager;
    private Catalog parentCatalog;

    /**
     * @param parent the catalog whose children are shown
     * @param pager  the ViewPager hosting this fragment
     * @return A new instance of CatalogTabFragment.
     */
    public static CatalogTabFragment newInstance(Catalog parent, ViewPager pager) {
        CatalogTabFragment fragment = new CatalogTabFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CATALOG, parent);
        fragment.setArguments(args);
        fragment.viewPager = pager;
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Reads the catalog only once; later view recreations reuse the field.
        if (parentCatalog == null && getArguments() != null) {
            parentCatalog = (Catalog) getArguments().getSerializable(ARG_CATALOG);
        }
        viewModel =
                new ViewModelProvider(this).get(CatalogTabViewModel.class);
        binding = FragmentCatalogTabBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        recyclerView = binding.recyclerView;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // Catalog and ad items take one of the two columns; any other type spans the full row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (viewModel.getDataList().get(position).getType() == Catalog.TYPE.TYPE_CATALOG) {
                    return 1;
                } else if (viewModel.getDataList().get(position).getType() == Catalog.TYPE.TYPE_MAD) {
                    return 1;
                } else {
                    return 2;
                }

            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setViewPager(viewPager);

        CatalogTabRecyclerViewAdapter adapter = new CatalogTabRecyclerViewAdapter(viewModel.getDataList());
        adapter.setOnItemClickListener(new CatalogTabRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemViewClick(View view, int position) {
                // Catalog items open their photo screen, ad items forward the click to their ad
                // view, and other types do nothing.
                if (viewModel.getDataList().get(position).getType() == Catalog.TYPE.TYPE_CATALOG) {
                    openCatalogPhotoActivity(viewModel.getDataList().get(position).getName());
                } else if (viewModel.getDataList().get(position).getType() == Catalog.TYPE.TYPE_MAD) {
                    viewModel.getDataList().get(position).getEmbedAdView().onAdClick(getContext());
                }
            }
        });
        recyclerView.setAdapter(adapter);
        initDataList();//初始化数据 插入广告
        return root;
    }

    private void openCatalogPhotoActivity(String catalog) {
        Intent intent = new Intent(getContext(), CatalogPhotoActivity.class);
        // The photo screen receives the catalog name under the CATALOG key.
        intent.putExtra("CATALOG", catalog);
        startActivity(intent);
    }

    private void initDataList() {
        // Fills only an empty list and only when there is a parent, so a second call after view
        // recreation adds nothing.
        if (viewModel.getDataList().size() == 0 && EmptyUtils.isNotEmpty(parentCatalog)) {
            for (int i = 0; i < parentCatalog.getChildren().size(); i++) {
                viewModel.getDataList().add(parentCatalog.getChildren().get(i));
                // Holds after the 7th, 14th and later children: 15 children give 7 children, ad, 7
                // children, ad, 1 child, for 17 items in all.
                if ((i + 1) % 7 == 0) {
                    EmbedAdView embedAdView = MatchAD.getHalfEmbedAd();
                    // If no ad is available, the slot is skipped and the next child follows
                    // directly.
                    if (EmptyUtils.isNotEmpty(embedAdView)) {
                        Catalog adCatalog = new Catalog(Catalog.TYPE.TYPE_MAD, embedAdView.getTitle(), embedAdView.getImg());
                        adCatalog.setEmbedAdView(embedAdView);
                        viewModel.getDataList().add(adCatalog);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Replaces the pager held in the field; it reaches the recycler view only at the next
     * onCreateView.
     */
    public void updateViewPager(ViewPager viewpager) {
        this.viewPager = viewpager;
    }
}
