package app.preview.template

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tallerex.kepai.database.entity.FavoriteData
import com.tallerex.kepai.models.KePaiTemplateModel

class TemplatePreviewViewModel : ViewModel() {

    val templates = MutableLiveData<List<KePaiTemplateModel>>()
    val selectedTemplate = MutableLiveData<KePaiTemplateModel>()
    val favorites = MutableLiveData<List<FavoriteData>>()

    init {
        // Loading starts when the view model is created. FavoritesUpdater receives the list and
        // LoadErrorConsumer handles failures.
        k.a.s.e.d.b(FavoritesLoader)
            .o(k.a.u.a.c)
            .l(k.a.o.a.a.a())
            .m(
                FavoritesUpdater(this),
                LoadErrorConsumer,
                k.a.s.b.a.c,
                k.a.s.b.a.d
            )
    }

}
