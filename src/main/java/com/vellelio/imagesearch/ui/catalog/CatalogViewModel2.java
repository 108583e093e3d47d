/*
 * Keeps the catalog list as a plain field, created empty on first access; CatalogFragment scopes
 * this model to the activity and fills the list after its first query.
 */
package com.vellelio.imagesearch.ui.catalog;

import androidx.lifecycle.ViewModel;

import com.vellelio.imagesearch.model.Catalog;

import java.util.ArrayList;

public class CatalogViewModel2 extends ViewModel {
    private ArrayList<Catalog> catalogList;

    public ArrayList<Catalog> getCatalogList() {
        if (catalogList == null) {
            catalogList = new ArrayList<Catalog>();
        }
        return catalogList;
    }


}
