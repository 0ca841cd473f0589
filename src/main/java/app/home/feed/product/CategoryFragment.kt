/*
 * Shows one category's templates in a pull-to-refresh list and shares a CategoryViewModel with its
 * parent fragment. When the view is created, it observes the category's template LiveData and the
 * view model's page-state and category-id LiveData, and it installs the refresh and load-more
 * listeners. It then makes sure the view model holds an entry for the category. If that entry has
 * no templates, it requests page 1 and plays the refresh animation. templateType and category come
 * from the constructor, are saved to the instance-state bundle and are read back from it after
 * recreation.
 */
package app.home.feed.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.databinding.RefreshListBinding
import app.home.category.FxSection
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.tallerex.kepai.models.CategoryModel
import com.tallerex.kepai.models.KePaiTemplateModel

class CategoryFragment(var templateType : FxSection, @JvmField var category : CategoryModel) : Fragment() {
    companion object {
        const val START_INDEX = 0
    }
    /**
     * Used when the system recreates the fragment. It starts from Slides and a placeholder
     * category, and onCreateView then overwrites both from the saved bundle.
     */
    constructor() : this(FxSection.Slides, CategoryModel("", "", "", 1, 0))
    lateinit var viewModel : CategoryViewModel
    lateinit var binding : RefreshListBinding


    // Value sent to the server as "not_shot"
    fun getTemplateIndex() : Int{
        // The when has no else branch, so it covers every FxSection case, and a new section will
        // not compile until it gets a value here.
        return when (this.templateType) {
            FxSection.Slides -> 1
            FxSection.Face -> 2
            FxSection.Fx -> 0
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Scoped to the parent fragment, so every sibling CategoryFragment shares one view model
        // and its per-category cache. The fragment must be nested in another fragment.
        viewModel = ViewModelProvider(requireParentFragment()).get(CategoryViewModel::class.java)
        binding = RefreshListBinding.inflate(layoutInflater)
        if(savedInstanceState != null){
            // Matches the ordinal written in onSaveInstanceState. An unrecognised value falls back
            // to Slides.
            templateType = when(savedInstanceState.getInt("templateType")){
                FxSection.Face.ordinal -> FxSection.Face
                FxSection.Slides.ordinal -> FxSection.Slides
                FxSection.Fx.ordinal -> FxSection.Fx
                else -> FxSection.Slides
            }
            // Keeps the constructor's category when the bundle has none stored.
            category = savedInstanceState.getParcelable("category") ?: category
        }
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("category", category)
        outState.putInt("templateType", templateType.ordinal)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // getTemplates creates an empty entry when the category is new, so the observer has a list
        // to bind before any network result arrives.
        viewModel.getTemplates(category.id)?.observe(viewLifecycleOwner, TemplateListObserver(this))

        val indexTemplate = getTemplateIndex()
        // Load-more appends the next page; pull-to-refresh reloads page 1.
        binding.refreshLayout.setOnLoadMoreListener(ProductRefreshListener(this))

        binding.refreshLayout.setOnRefreshListener(ProductLoadMoreListener(this))

        // Bound to viewLifecycleOwner, so these observers are removed when the view is destroyed
        // and added again on the next onViewCreated.
        viewModel.pageStateLiveData.observe(viewLifecycleOwner, ItemUpdateHandler(this))

        viewModel.categoryIdLiveData.observe(viewLifecycleOwner, ScrollResetHandler(this))

        val categoryId = category.id

        // Plays the refresh animation only, without triggering the refresh listener
        // Only when no refresh state is running; when the layout is not yet attached, the
        // animation starts after 400 ms instead of at once.
        val refreshCallBack = {
            binding.refreshLayout.autoRefreshAnimationOnly()
        }

        // The getTemplates call above normally has already created this entry, so the creation
        // branch only runs if that lookup found no list to add to.
        var categoriesList = viewModel.categories.value?.find { it.categoryId == categoryId }
        if (categoriesList == null) {
            categoriesList = CategoryData(categoryId, 1, MutableLiveData<MutableList<KePaiTemplateModel>>())
            viewModel.categories.value?.add(categoriesList)
            categoriesList.templatesLiveData.value = mutableListOf()

        }

        // Loads only when the cached list is empty or missing, so returning to a category that
        // already has templates shows them without a new request.
        if (categoriesList.templatesLiveData.value?.size == 0
                || categoriesList.templatesLiveData.value == null
        ) {
            viewModel.loadTemplates(categoryId, indexTemplate)
            refreshCallBack()
        }
    }

}
