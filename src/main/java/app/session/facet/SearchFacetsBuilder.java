/*
 * Builds search facets from the stored configuration response and decides whether the current
 * patron may load tutor pictures. The configuration is read once in the constructor, so an
 * existing instance does not see later changes to the stored configuration. buildFacets turns each
 * configured category into one Facet whose values hold the category and its subcategories.
 */
package app.session.facet;

import java.util.ArrayList;
import java.util.List;

import app.core.search.model.facet.Facet;
import app.core.search.model.facet.FacetValue;

import velvitro.reader.main.model.network.response.ConfigurationResponse;
import velvitro.reader.utils.AppPreferences;

public class SearchFacetsBuilder {

    private final ConfigurationResponse searchInfo;

    public SearchFacetsBuilder() {
        this.searchInfo = AppPreferences.getInstance().getConfigurationResponse();
    }

    /**
     * Returns an empty list when there is no facet config or no field. Otherwise each category
     * yields one Facet, named after the category and tagged with the field.
     */
    public List<Facet> buildFacets() {
        List<Facet> facetsResult = new ArrayList();

        String facetField = searchInfo.getFacetConfig() != null ? searchInfo.getFacetConfig().getField() : null;

        if(facetField!=null) {
            for (ConfigurationResponse.FacetCategory mainCategory : searchInfo.getFacetConfig().getCategories()) {
                List<ConfigurationResponse.FacetSubcategory> subCategories = mainCategory.getSubcategories();
                FacetValue[] fbList;
                // With no subcategories, the category becomes a single level-0 entry carrying its
                // values, or an empty array when it has none. The values list must not be null
                // here.
                if (subCategories == null) {
                    if(mainCategory.getValues().size() > 0){
                        FacetValue parentCategory = new FacetValue(
                                mainCategory.getName(),
                                0,
                                mainCategory.getValues()
                        );
                        fbList = new FacetValue[]{parentCategory};
                    }else{
                        fbList = new FacetValue[0];
                    }
                } else {
                    // The array holds the parent and each subcategory. Slot 0 is the level -1
                    // parent; slot i takes subcategory i-1. Example: 2 subcategories give the
                    // parent plus subcategories 0 and 1.
                    int size = subCategories.size() + 1;
                    fbList = new FacetValue[size];
                    FacetValue parentCategory;
                    // The thema facet takes its first value as the parent label
                    if(facetField.equals("thema_facet_ss")){
                       // This takes the first value, so a thema category with subcategories needs
                       // at least one value.
                       parentCategory = new FacetValue(
                                mainCategory.getValues().get(0),
                                -1,
                                mainCategory.getValues()
                        );
                    } else {
                        parentCategory = new FacetValue(
                                mainCategory.getName(),
                                -1,
                                mainCategory.getValues()
                        );
                    }
                    fbList[0] = parentCategory;
                    // size is at least 1, so the parent slot always exists; an empty subcategory
                    // list gives size 1 and only the parent.
                    if (size > 1) {
                        for (int i = 1; i < size; i++) {
                            FacetValue subCategory = new FacetValue(
                                    mainCategory.getSubcategories().get(i - 1).getName(),
                                    0,
                                    mainCategory.getSubcategories().get(i - 1).getValues()
                            );
                            fbList[i] = subCategory;
                        }
                    }
                }

                Facet fb = new Facet(
                        mainCategory.getName(),
                        facetField, fbList
                );
                facetsResult.add(fb);
            }
        }
        return facetsResult;
    }

    /**
     * Falls back to an empty string when the config or its label is missing.
     */
    public String getFacetLabel(){
        if(this.searchInfo.getFacetConfig() != null && this.searchInfo.getFacetConfig().getLabel() != null){
            return this.searchInfo.getFacetConfig().getLabel();
        }
        return "";
    }

    /**
     * Falls back to an empty string, where buildFacets treats a missing field as null.
     */
    public String getFacetField(){
        if(this.searchInfo.getFacetConfig() != null && this.searchInfo.getFacetConfig().getField() != null){
            return this.searchInfo.getFacetConfig().getField();
        }
        return "";
    }

    /**
     * Tutors must be enabled first. A non-empty allowed-email list then restricts access to a
     * case-insensitive match of the patron's email, so the patron's own email in different casing
     * still passes. A null or empty list allows everyone.
     */
    public boolean isAccessAllowed() {

        if(!searchInfo.isTutorsEnabled()){
            return false;
        }

        if ((searchInfo.getAllowedEmails() != null  && !searchInfo.getAllowedEmails().isEmpty())) {
            String userEmail = AppPreferences.getInstance().getPatronsResponse().getEmail();
            for (String email : searchInfo.getAllowedEmails()) {
                if (email.equalsIgnoreCase(userEmail)) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }
}
