package app.camera.capture;

import androidx.lifecycle.MutableLiveData;

import app.template.TemplateStorage;

import com.tallerex.kepai.database.entity.TemplateMaterials;
import com.tallerex.kepai.models.KePaiTemplateModel;
import com.tallerex.kepai.models.TemplateMoreInfo;

import io.reactivex.functions.Consumer;

public final class TemplateMaterialsObserver implements Consumer<TemplateMaterials> {
    public final RecordViewModel viewModel;
    public final KePaiTemplateModel template;

    @Override
    public final void accept(TemplateMaterials materials) {
        // Null input is skipped entirely, so the view model keeps its earlier values.
        if (materials != null) {
            viewModel.materials.setValue(materials);
            MutableLiveData<String> sampleImagePath = viewModel.sampleImagePath;
            String templateDir = TemplateStorage.getTemplateDir(template);
            TemplateMoreInfo moreInfo = materials.getMoreInfo();
            // The directory and file name are joined with no separator; when moreInfo is null, the
            // path is set to null instead.
            sampleImagePath.setValue(moreInfo == null ? null : templateDir + moreInfo.getSamplePNGName());
            MutableLiveData<String> previewVideoPath = viewModel.previewVideoPath;
            String templateDir1 = TemplateStorage.getTemplateDir(template);
            TemplateMoreInfo moreInfo1 = materials.getMoreInfo();
            // The same joining applies here; a null moreInfo leaves the path unset.
            if (moreInfo1 != null) {
                previewVideoPath.setValue(templateDir1 + moreInfo1.getPreviewVideoName());
            }
        }
    }

    public TemplateMaterialsObserver(RecordViewModel viewModel, KePaiTemplateModel template) {
        this.viewModel = viewModel;
        this.template = template;
    }
}
