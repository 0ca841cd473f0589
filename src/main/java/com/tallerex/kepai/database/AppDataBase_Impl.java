package com.tallerex.kepai.database;

import android.content.Context;

import h.u.i_2;
import h.u.k_2;

import app.database.dao.AvatarDao;
import app.database.dao.AvatarDataDao;
import app.database.dao.FavoriteDao;
import app.database.dao.FavoriteDataDao;
import app.database.dao.Marker;
import app.database.dao.SceneGroupTemplateDao;
import app.database.dao.SceneGroupTemplateDao2;
import app.database.dao.SingleSceneDao;
import app.database.dao.SingleSceneDao2;
import app.database.dao.TemplateMaterialsDao;
import app.database.dao.MaterialsDaoImpl;
import app.database.dao.WorkDataDao;
import app.database.dao.WorkDataDaoImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds seven tables, creates them on first open, checks their layout on later opens, and builds
 * each DAO lazily on first request.
 */
public final class AppDataBase_Impl extends AppDataBase {
    /**
     * Field names do not follow their types. _avatarDataDao holds the FavoriteDao,
     * _favoriteDataDao the TemplateMaterialsDao, _homeDataDao the SceneGroupTemplateDao and
     * _sceneGroupTemplateDao the WorkDataDao. Each is assigned at most once, inside the lock in
     * its getter.
     */
    public volatile AvatarDao _avatarDao;
    public volatile FavoriteDao _avatarDataDao;
    public volatile TemplateMaterialsDao _favoriteDataDao;
    public volatile SceneGroupTemplateDao _homeDataDao;
    public volatile WorkDataDao _sceneGroupTemplateDao;
    public volatile SingleSceneDao _singleSceneDao;

    // Invalidation tracker over all tables of this database
    @Override
    public i_2 d() {
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        // These seven names must match the table names in the CREATE statements exactly. Both maps
        // passed alongside them stay empty.
        String[] strArr = {"SceneGroupTemplate", "SingleScene", "HomeData", "TemplateMaterials", "WorkData", "FavoriteData", "AvatarData"};
        Map<String, String> shadowTablesMap = hashMap;
        return new i_2(this, shadowTablesMap, hashMap2, strArr);
    }

    // Open helper that creates the tables and validates the existing schema
    @Override
    public h.w.a.c e(h.u.c configuration) {
        // The first string passed with this callback below is the same identity hash that a()
        // writes into room_master_table. When the schema changes, both copies have to change
        // together, or the stored row stops matching the literal handed to the helper.
        k_2 _openCallback = new k_2(configuration, new k_2.a(1) {
            // Creates all tables and records the identity hash
            @Override // h.u.k_2.a
            public void a(h.w.a.b _db) {
                // Every statement uses IF NOT EXISTS, so tables already in the file are left
                // untouched. Column names, types, NOT NULL and PRIMARY KEY here must agree with
                // the maps built in b(), or validation reports the table as different. For
                // example, SceneGroupTemplate allows null in every column but sId, while
                // SingleScene requires all twelve.
                _db.p("CREATE TABLE IF NOT EXISTS `SceneGroupTemplate` (`sId` TEXT NOT NULL, `sceneJsonPath` TEXT, `sceneResourceFolderPath` TEXT, `width` INTEGER, `height` INTEGER, `sceneName` TEXT, `sceneThumbnailPath` TEXT, `videoPreviewUrl` TEXT, `youtubePreviewUrl` TEXT, `scene` TEXT, `frameRate` INTEGER, `fpsLength` INTEGER, PRIMARY KEY(`sId`))");
                _db.p("CREATE TABLE IF NOT EXISTS `SingleScene` (`sId` TEXT NOT NULL, `sceneJsonPath` TEXT NOT NULL, `sceneResourceFolderPath` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `sourceType` INTEGER NOT NULL, `sceneName` TEXT NOT NULL, `sceneThumbnailPath` TEXT NOT NULL, `videoPreviewUrl` TEXT NOT NULL, `youtubePreviewUrl` TEXT NOT NULL, `frame_rate` INTEGER NOT NULL, `fpsLength` INTEGER NOT NULL, PRIMARY KEY(`sId`))");
                _db.p("CREATE TABLE IF NOT EXISTS `HomeData` (`sId` TEXT NOT NULL, `info` TEXT NOT NULL, PRIMARY KEY(`sId`))");
                _db.p("CREATE TABLE IF NOT EXISTS `TemplateMaterials` (`id` INTEGER NOT NULL, `materials` TEXT, `moreInfo` TEXT, PRIMARY KEY(`id`))");
                // WorkData is keyed by workPath, not sId. Several rows may share one sId, while a
                // second row with an existing workPath collides with the key.
                _db.p("CREATE TABLE IF NOT EXISTS `WorkData` (`sId` TEXT NOT NULL, `name` TEXT NOT NULL, `duration` INTEGER NOT NULL, `workPath` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, PRIMARY KEY(`workPath`))");
                _db.p("CREATE TABLE IF NOT EXISTS `FavoriteData` (`id` INTEGER NOT NULL, `zip_name` TEXT, `cover` TEXT, `pname_chs` TEXT, `pname_cht` TEXT, `pname_en` TEXT, `hot` INTEGER NOT NULL, `height` INTEGER NOT NULL, `width` INTEGER NOT NULL, `zip` TEXT, `frame_rate` INTEGER, `total_frames` INTEGER, `vip` INTEGER NOT NULL, `min_version` TEXT, `material` TEXT, `group_name` TEXT, `preview_video` TEXT, `gif` TEXT, `desc` TEXT, `cate_id` INTEGER, `user_pic` INTEGER, `user_video` INTEGER, PRIMARY KEY(`id`))");
                _db.p("CREATE TABLE IF NOT EXISTS `AvatarData` (`avatarPath` TEXT NOT NULL, `isVerified` INTEGER NOT NULL, PRIMARY KEY(`avatarPath`))");
                _db.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id makes INSERT OR REPLACE overwrite one row, so running a() again
                // never leaves a second identity row.
                _db.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a1856bc2a02d381586a72b0a33f360ad')");
            }

            // Compares each expected table with the one found in the database
            @Override // h.u.k_2.a
            public k_2.b b(h.w.a.b _db) {
                // A capacity of 12 rounds up to a 16-slot table with a resize threshold of 12, so
                // all twelve columns fit without rehashing. The other maps are sized to their
                // column counts the same way. FavoriteData's 22 gives a 32-slot table with a
                // threshold of 24.
                HashMap<String, h.u.t.c.a> _columnsSceneGroupTemplate = new HashMap<>(12);
                // In these entries, true goes with the NOT NULL columns and 1 with the PRIMARY KEY
                // column of the matching CREATE statement. Keep both in step with a() when a
                // column changes.
                _columnsSceneGroupTemplate.put("sId", new h.u.t.c.a("sId", "TEXT", true, 1, null, 1));
                _columnsSceneGroupTemplate.put("sceneJsonPath", new h.u.t.c.a("sceneJsonPath", "TEXT", false, 0, null, 1));
                _columnsSceneGroupTemplate.put("sceneResourceFolderPath", new h.u.t.c.a("sceneResourceFolderPath", "TEXT", false, 0, null, 1));
                _columnsSceneGroupTemplate.put("width", new h.u.t.c.a("width", "INTEGER", false, 0, null, 1));
                _columnsSceneGroupTemplate.put("height", new h.u.t.c.a("height", "INTEGER", false, 0, null, 1));
                _columnsSceneGroupTemplate.put("sceneName", new h.u.t.c.a("sceneName", "TEXT", false, 0, null, 1));
                _columnsSceneGroupTemplate.put("sceneThumbnailPath", new h.u.t.c.a("sceneThumbnailPath", "TEXT", false, 0, null, 1));
                _columnsSceneGroupTemplate.put("videoPreviewUrl", new h.u.t.c.a("videoPreviewUrl", "TEXT", false, 0, null, 1));
                _columnsSceneGroupTemplate.put("youtubePreviewUrl", new h.u.t.c.a("youtubePreviewUrl", "TEXT", false, 0, null, 1));
                _columnsSceneGroupTemplate.put("scene", new h.u.t.c.a("scene", "TEXT", false, 0, null, 1));
                _columnsSceneGroupTemplate.put("frameRate", new h.u.t.c.a("frameRate", "INTEGER", false, 0, null, 1));
                _columnsSceneGroupTemplate.put("fpsLength", new h.u.t.c.a("fpsLength", "INTEGER", false, 0, null, 1));
                HashSet<h.u.t.c.b> _foreignKeysSceneGroupTemplate = new HashSet<>(0);
                HashSet<h.u.t.c.d> _indicesSceneGroupTemplate = new HashSet<>(0);
                h.u.t.c _infoSceneGroupTemplate = new h.u.t.c("SceneGroupTemplate", _columnsSceneGroupTemplate, _foreignKeysSceneGroupTemplate, _indicesSceneGroupTemplate);
                h.u.t.c _existingSceneGroupTemplate = h.u.t.c.a(_db, "SceneGroupTemplate");
                // Checking stops at the first table that differs, and later tables are not
                // compared. The failure text names the entity class and prints both the expected
                // and the found description, which is where to look when a column edit was not
                // mirrored in a().
                if (!_infoSceneGroupTemplate.equals(_existingSceneGroupTemplate)) {
                    return new k_2.b(false, "SceneGroupTemplate(com.tallerex.kepai.database.entity.SceneGroupTemplate).\n Expected:\n" + _infoSceneGroupTemplate + "\n Found:\n" + _existingSceneGroupTemplate);
                }
                HashMap<String, h.u.t.c.a> _columnsSingleScene = new HashMap<>(12);
                _columnsSingleScene.put("sId", new h.u.t.c.a("sId", "TEXT", true, 1, null, 1));
                _columnsSingleScene.put("sceneJsonPath", new h.u.t.c.a("sceneJsonPath", "TEXT", true, 0, null, 1));
                _columnsSingleScene.put("sceneResourceFolderPath", new h.u.t.c.a("sceneResourceFolderPath", "TEXT", true, 0, null, 1));
                _columnsSingleScene.put("width", new h.u.t.c.a("width", "INTEGER", true, 0, null, 1));
                _columnsSingleScene.put("height", new h.u.t.c.a("height", "INTEGER", true, 0, null, 1));
                _columnsSingleScene.put("sourceType", new h.u.t.c.a("sourceType", "INTEGER", true, 0, null, 1));
                _columnsSingleScene.put("sceneName", new h.u.t.c.a("sceneName", "TEXT", true, 0, null, 1));
                _columnsSingleScene.put("sceneThumbnailPath", new h.u.t.c.a("sceneThumbnailPath", "TEXT", true, 0, null, 1));
                _columnsSingleScene.put("videoPreviewUrl", new h.u.t.c.a("videoPreviewUrl", "TEXT", true, 0, null, 1));
                _columnsSingleScene.put("youtubePreviewUrl", new h.u.t.c.a("youtubePreviewUrl", "TEXT", true, 0, null, 1));
                _columnsSingleScene.put("frame_rate", new h.u.t.c.a("frame_rate", "INTEGER", true, 0, null, 1));
                _columnsSingleScene.put("fpsLength", new h.u.t.c.a("fpsLength", "INTEGER", true, 0, null, 1));
                HashSet<h.u.t.c.b> _foreignKeysSingleScene = new HashSet<>(0);
                HashSet<h.u.t.c.d> _indicesSingleScene = new HashSet<>(0);
                h.u.t.c _infoSingleScene = new h.u.t.c("SingleScene", _columnsSingleScene, _foreignKeysSingleScene, _indicesSingleScene);
                h.u.t.c _existingSingleScene = h.u.t.c.a(_db, "SingleScene");
                if (!_infoSingleScene.equals(_existingSingleScene)) {
                    return new k_2.b(false, "SingleScene(com.tallerex.kepai.database.entity.SingleScene).\n Expected:\n" + _infoSingleScene + "\n Found:\n" + _existingSingleScene);
                }
                HashMap<String, h.u.t.c.a> _columnsHomeData = new HashMap<>(2);
                _columnsHomeData.put("sId", new h.u.t.c.a("sId", "TEXT", true, 1, null, 1));
                _columnsHomeData.put("info", new h.u.t.c.a("info", "TEXT", true, 0, null, 1));
                HashSet<h.u.t.c.b> _foreignKeysHomeData = new HashSet<>(0);
                HashSet<h.u.t.c.d> _indicesHomeData = new HashSet<>(0);
                h.u.t.c _infoHomeData = new h.u.t.c("HomeData", _columnsHomeData, _foreignKeysHomeData, _indicesHomeData);
                h.u.t.c _existingHomeData = h.u.t.c.a(_db, "HomeData");
                if (!_infoHomeData.equals(_existingHomeData)) {
                    return new k_2.b(false, "HomeData(com.tallerex.kepai.database.entity.HomeData).\n Expected:\n" + _infoHomeData + "\n Found:\n" + _existingHomeData);
                }
                HashMap<String, h.u.t.c.a> _columnsTemplateMaterials = new HashMap<>(3);
                _columnsTemplateMaterials.put("id", new h.u.t.c.a("id", "INTEGER", true, 1, null, 1));
                _columnsTemplateMaterials.put("materials", new h.u.t.c.a("materials", "TEXT", false, 0, null, 1));
                _columnsTemplateMaterials.put("moreInfo", new h.u.t.c.a("moreInfo", "TEXT", false, 0, null, 1));
                HashSet<h.u.t.c.b> _foreignKeysTemplateMaterials = new HashSet<>(0);
                HashSet<h.u.t.c.d> _indicesTemplateMaterials = new HashSet<>(0);
                h.u.t.c _infoTemplateMaterials = new h.u.t.c("TemplateMaterials", _columnsTemplateMaterials, _foreignKeysTemplateMaterials, _indicesTemplateMaterials);
                h.u.t.c _existingTemplateMaterials = h.u.t.c.a(_db, "TemplateMaterials");
                if (!_infoTemplateMaterials.equals(_existingTemplateMaterials)) {
                    return new k_2.b(false, "TemplateMaterials(com.tallerex.kepai.database.entity.TemplateMaterials).\n Expected:\n" + _infoTemplateMaterials + "\n Found:\n" + _existingTemplateMaterials);
                }
                HashMap<String, h.u.t.c.a> _columnsWorkData = new HashMap<>(6);
                _columnsWorkData.put("sId", new h.u.t.c.a("sId", "TEXT", true, 0, null, 1));
                _columnsWorkData.put("name", new h.u.t.c.a("name", "TEXT", true, 0, null, 1));
                _columnsWorkData.put("duration", new h.u.t.c.a("duration", "INTEGER", true, 0, null, 1));
                _columnsWorkData.put("workPath", new h.u.t.c.a("workPath", "TEXT", true, 1, null, 1));
                _columnsWorkData.put("width", new h.u.t.c.a("width", "INTEGER", true, 0, null, 1));
                _columnsWorkData.put("height", new h.u.t.c.a("height", "INTEGER", true, 0, null, 1));
                HashSet<h.u.t.c.b> _foreignKeysWorkData = new HashSet<>(0);
                HashSet<h.u.t.c.d> _indicesWorkData = new HashSet<>(0);
                h.u.t.c _infoWorkData = new h.u.t.c("WorkData", _columnsWorkData, _foreignKeysWorkData, _indicesWorkData);
                h.u.t.c _existingWorkData = h.u.t.c.a(_db, "WorkData");
                if (!_infoWorkData.equals(_existingWorkData)) {
                    return new k_2.b(false, "WorkData(com.tallerex.kepai.database.entity.WorkData).\n Expected:\n" + _infoWorkData + "\n Found:\n" + _existingWorkData);
                }
                HashMap<String, h.u.t.c.a> _columnsFavoriteData = new HashMap<>(22);
                _columnsFavoriteData.put("id", new h.u.t.c.a("id", "INTEGER", true, 1, null, 1));
                _columnsFavoriteData.put("zip_name", new h.u.t.c.a("zip_name", "TEXT", false, 0, null, 1));
                _columnsFavoriteData.put("cover", new h.u.t.c.a("cover", "TEXT", false, 0, null, 1));
                _columnsFavoriteData.put("pname_chs", new h.u.t.c.a("pname_chs", "TEXT", false, 0, null, 1));
                _columnsFavoriteData.put("pname_cht", new h.u.t.c.a("pname_cht", "TEXT", false, 0, null, 1));
                _columnsFavoriteData.put("pname_en", new h.u.t.c.a("pname_en", "TEXT", false, 0, null, 1));
                _columnsFavoriteData.put("hot", new h.u.t.c.a("hot", "INTEGER", true, 0, null, 1));
                _columnsFavoriteData.put("height", new h.u.t.c.a("height", "INTEGER", true, 0, null, 1));
                _columnsFavoriteData.put("width", new h.u.t.c.a("width", "INTEGER", true, 0, null, 1));
                _columnsFavoriteData.put("zip", new h.u.t.c.a("zip", "TEXT", false, 0, null, 1));
                _columnsFavoriteData.put("frame_rate", new h.u.t.c.a("frame_rate", "INTEGER", false, 0, null, 1));
                _columnsFavoriteData.put("total_frames", new h.u.t.c.a("total_frames", "INTEGER", false, 0, null, 1));
                _columnsFavoriteData.put("vip", new h.u.t.c.a("vip", "INTEGER", true, 0, null, 1));
                _columnsFavoriteData.put("min_version", new h.u.t.c.a("min_version", "TEXT", false, 0, null, 1));
                _columnsFavoriteData.put("material", new h.u.t.c.a("material", "TEXT", false, 0, null, 1));
                _columnsFavoriteData.put("group_name", new h.u.t.c.a("group_name", "TEXT", false, 0, null, 1));
                _columnsFavoriteData.put("preview_video", new h.u.t.c.a("preview_video", "TEXT", false, 0, null, 1));
                _columnsFavoriteData.put("gif", new h.u.t.c.a("gif", "TEXT", false, 0, null, 1));
                _columnsFavoriteData.put("desc", new h.u.t.c.a("desc", "TEXT", false, 0, null, 1));
                _columnsFavoriteData.put("cate_id", new h.u.t.c.a("cate_id", "INTEGER", false, 0, null, 1));
                _columnsFavoriteData.put("user_pic", new h.u.t.c.a("user_pic", "INTEGER", false, 0, null, 1));
                _columnsFavoriteData.put("user_video", new h.u.t.c.a("user_video", "INTEGER", false, 0, null, 1));
                HashSet<h.u.t.c.b> _foreignKeysFavoriteData = new HashSet<>(0);
                HashSet<h.u.t.c.d> _indicesFavoriteData = new HashSet<>(0);
                h.u.t.c _infoFavoriteData = new h.u.t.c("FavoriteData", _columnsFavoriteData, _foreignKeysFavoriteData, _indicesFavoriteData);
                h.u.t.c _existingFavoriteData = h.u.t.c.a(_db, "FavoriteData");
                if (!_infoFavoriteData.equals(_existingFavoriteData)) {
                    return new k_2.b(false, "FavoriteData(com.tallerex.kepai.database.entity.FavoriteData).\n Expected:\n" + _infoFavoriteData + "\n Found:\n" + _existingFavoriteData);
                }
                HashMap<String, h.u.t.c.a> _columnsAvatarData = new HashMap<>(2);
                _columnsAvatarData.put("avatarPath", new h.u.t.c.a("avatarPath", "TEXT", true, 1, null, 1));
                _columnsAvatarData.put("isVerified", new h.u.t.c.a("isVerified", "INTEGER", true, 0, null, 1));
                HashSet<h.u.t.c.b> _foreignKeysAvatarData = new HashSet<>(0);
                HashSet<h.u.t.c.d> _indicesAvatarData = new HashSet<>(0);
                h.u.t.c _infoAvatarData = new h.u.t.c("AvatarData", _columnsAvatarData, _foreignKeysAvatarData, _indicesAvatarData);
                h.u.t.c _existingAvatarData = h.u.t.c.a(_db, "AvatarData");
                if (!_infoAvatarData.equals(_existingAvatarData)) {
                    return new k_2.b(false, "AvatarData(com.tallerex.kepai.database.entity.AvatarData).\n Expected:\n" + _infoAvatarData + "\n Found:\n" + _existingAvatarData);
                }
                // Reached only when all seven tables matched their expected descriptions.
                return new k_2.b(true, null);
            }
        }, "a1856bc2a02d381586a72b0a33f360ad", "b33ac8a418e06f2fd7a11cb5de8e2a40");
        Context context = configuration.b;
        String str = configuration.c;
        // A null context throws here, after the callback has been built but before any helper
        // object is created.
        if (context != null) {
            return new h.w.a.g.b(context, str, _openCallback, false);
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    // No DAO needs type converters
    @Override
    public Map<Class<?>, List<Class<?>>> g() {
        // Every value is Collections.emptyList(), which is immutable. Adding to one of these lists
        // throws UnsupportedOperationException, so a converter has to go in a new list put under
        // its key. Marker is registered alongside the six DAO interfaces.
        Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(WorkDataDao.class, Collections.emptyList());
        _typeConvertersMap.put(Marker.class, Collections.emptyList());
        _typeConvertersMap.put(SingleSceneDao.class, Collections.emptyList());
        _typeConvertersMap.put(TemplateMaterialsDao.class, Collections.emptyList());
        _typeConvertersMap.put(SceneGroupTemplateDao.class, Collections.emptyList());
        _typeConvertersMap.put(FavoriteDao.class, Collections.emptyList());
        _typeConvertersMap.put(AvatarDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    /**
     * Getter names do not follow their return types either. favoriteDao() returns the AvatarDao,
     * favoriteDataDao() the FavoriteDao, favoriteDataDao2() the TemplateMaterialsDao and
     * homeDataDao() the SceneGroupTemplateDao.
     */
    @Override // com.tallerex.kepai.database.AppDataBase
    public AvatarDao favoriteDao() {
        AvatarDao avatarDao;
        // The unsynchronized volatile read lets callers skip the lock once the DAO exists. Because
        // the field is volatile, a thread that sees a non-null value also sees a fully constructed
        // object. The second null check inside the lock stops two racing threads from each
        // building an instance, so at most one AvatarDataDao exists per database object.
        if (this._avatarDao != null) {
            return this._avatarDao;
        }
        synchronized (this) {
            if (this._avatarDao == null) {
                this._avatarDao = new AvatarDataDao(this);
            }
            avatarDao = this._avatarDao;
        }
        return avatarDao;
    }

    /**
     * Same double-checked pattern as favoriteDao(); the single instance here is a FavoriteDataDao.
     */
    @Override // com.tallerex.kepai.database.AppDataBase
    public FavoriteDao favoriteDataDao() {
        FavoriteDao favoriteDao;
        if (this._avatarDataDao != null) {
            return this._avatarDataDao;
        }
        synchronized (this) {
            if (this._avatarDataDao == null) {
                this._avatarDataDao = new FavoriteDataDao(this);
            }
            favoriteDao = this._avatarDataDao;
        }
        return favoriteDao;
    }

    /**
     * Same double-checked pattern; the single instance here is a MaterialsDaoImpl.
     */
    @Override // com.tallerex.kepai.database.AppDataBase
    public TemplateMaterialsDao favoriteDataDao2() {
        TemplateMaterialsDao templateMaterialsDao;
        if (this._favoriteDataDao != null) {
            return this._favoriteDataDao;
        }
        synchronized (this) {
            if (this._favoriteDataDao == null) {
                this._favoriteDataDao = new MaterialsDaoImpl(this);
            }
            templateMaterialsDao = this._favoriteDataDao;
        }
        return templateMaterialsDao;
    }

    /**
     * Same double-checked pattern; the single instance here is a SceneGroupTemplateDao2.
     */
    @Override // com.tallerex.kepai.database.AppDataBase
    public SceneGroupTemplateDao homeDataDao() {
        SceneGroupTemplateDao sceneGroupTemplateDao;
        if (this._homeDataDao != null) {
            return this._homeDataDao;
        }
        synchronized (this) {
            if (this._homeDataDao == null) {
                this._homeDataDao = new SceneGroupTemplateDao2(this);
            }
            sceneGroupTemplateDao = this._homeDataDao;
        }
        return sceneGroupTemplateDao;
    }

    /**
     * Same double-checked pattern; the single instance here is a SingleSceneDao2.
     */
    @Override // com.tallerex.kepai.database.AppDataBase
    public SingleSceneDao sceneDao() {
        SingleSceneDao singleSceneDao;
        if (this._singleSceneDao != null) {
            return this._singleSceneDao;
        }
        synchronized (this) {
            if (this._singleSceneDao == null) {
                this._singleSceneDao = new SingleSceneDao2(this);
            }
            singleSceneDao = this._singleSceneDao;
        }
        return singleSceneDao;
    }

    /**
     * Same double-checked pattern; the single instance here is a WorkDataDaoImpl.
     */
    @Override // com.tallerex.kepai.database.AppDataBase
    public WorkDataDao workDataDao() {
        WorkDataDao workDataDao;
        if (this._sceneGroupTemplateDao != null) {
            return this._sceneGroupTemplateDao;
        }
        synchronized (this) {
            if (this._sceneGroupTemplateDao == null) {
                this._sceneGroupTemplateDao = new WorkDataDaoImpl(this);
            }
            workDataDao = this._sceneGroupTemplateDao;
        }
        return workDataDao;
    }
}
