/*
 * Provides the Room-backed SQLite store for eight tables at schema version 2. createOpenHelper
 * wraps a RoomOpenHelper whose delegate does three jobs: it builds the tables on a fresh file,
 * checks an existing file's layout table by table, and drops the tables for a destructive
 * migration. MIGRATION_1_2 brings a version 1 file up by adding EditorChoiceResult, using the same
 * statement a fresh install runs. When the helper opens a database, onOpen keeps it in mDatabase
 * and starts the tracker from createInvalidationTracker, which watches the same eight table names.
 * Each DAO getter creates its DAO on the first call and returns that same instance afterwards,
 * under a lock on the database object. clearAllTables empties all eight tables in one transaction
 * and then compacts the file.
 */
package com.tallerex.kepai.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.database.dao.AvatarDao;
import app.database.dao.AvatarDataDao;
import app.database.dao.EditorChoiceDao;
import app.database.dao.EditorChoiceDaoImpl;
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
 * Each table name appears in five places: createAllTables, onValidateSchema, dropAllTables,
 * clearAllTables and the tracker array. A table added to the schema needs an entry in every one of
 * them, or it is not validated, not dropped, not cleared or not observed.
 */
public final class AppDataBase_Impl extends AppDataBase {
    /**
     * Volatile, so a DAO stored inside its getter's synchronized block is visible to threads that
     * read the field on the unlocked fast path. It stays null until the getter runs for the first
     * time.
     */
    public volatile AvatarDao _avatarDao;
    /**
     * Backs favoriteDao(), which stores a FavoriteDataDao here.
     */
    public volatile FavoriteDao _avatarDataDao;
    /**
     * Backs templateMaterialsDao(), which stores a MaterialsDaoImpl here.
     */
    public volatile TemplateMaterialsDao _favoriteDataDao;
    /**
     * Backs sceneGroupTemplateDao(), which stores a SceneGroupTemplateDao2 here.
     */
    public volatile SceneGroupTemplateDao _homeDataDao;
    /**
     * Backs workDataDao(), which stores a WorkDataDaoImpl here.
     */
    public volatile WorkDataDao _sceneGroupTemplateDao;
    /**
     * Backs singleSceneDao(), which stores a SingleSceneDao2 here.
     */
    public volatile SingleSceneDao _singleSceneDao;
    /**
     * Backs editorChoiceDao(), which stores an EditorChoiceDaoImpl here.
     */
    public volatile EditorChoiceDao _editorChoiceDao;

    // Version 2 adds the EditorChoiceResult table (the editor's choice pictures the user saved).
    public static final String CREATE_EDITOR_CHOICE_RESULT = "CREATE TABLE IF NOT EXISTS `EditorChoiceResult` (`product_id` TEXT NOT NULL, `resultPath` TEXT NOT NULL, PRIMARY KEY(`resultPath`))";
    /**
     * This migration and createAllTables share the same constant. A file upgraded from version 1
     * and a fresh version 2 file therefore get the same EditorChoiceResult definition, which
     * onValidateSchema expects: product_id and resultPath both NOT NULL, with resultPath as the
     * key. A second row with the same resultPath but a different product_id conflicts on that key.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase _db) {
            // IF NOT EXISTS turns this into a no-op when the table is already present, so the step
            // does not fail on a file that has it.
            _db.execSQL(CREATE_EDITOR_CHOICE_RESULT);
        }
    };

    // Invalidation tracker over all tables of this database
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Left empty because no table here has shadow tables to redirect invalidations to.
        HashMap<String, String> hashMap = new HashMap<>(0);
        // Left empty because no views are built on these tables.
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        // The names must match the CREATE statements exactly. A table left out of this array is
        // not observed, so queries watching it are not told when its rows change. All eight are
        // listed, in the same order as in createAllTables.
        String[] strArr = {"SceneGroupTemplate", "SingleScene", "HomeData", "TemplateMaterials", "WorkData", "FavoriteData", "AvatarData", "EditorChoiceResult"};
        Map<String, String> shadowTablesMap = hashMap;
        // The tracker is created here but only starts watching once onOpen passes the open
        // database to internalInitInvalidationTracker.
        return new InvalidationTracker(this, shadowTablesMap, hashMap2, strArr);
    }

    // Open helper that creates the tables and validates the existing schema
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The first string passed with this callback below is the same identity hash that
        // createAllTables() writes into room_master_table. When the schema changes, both copies have
        // to change together, or the stored row stops matching the literal handed to the helper.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            // Creates all tables and records the identity hash
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every statement uses IF NOT EXISTS, so tables already in the file are left
                // untouched. Column names, types, NOT NULL and PRIMARY KEY here must agree with
                // the maps built in onValidateSchema(), or validation reports the table as different.
                // For example, SceneGroupTemplate allows null in every column but sId, while
                // SingleScene requires all twelve.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SceneGroupTemplate` (`sId` TEXT NOT NULL, `sceneJsonPath` TEXT, `sceneResourceFolderPath` TEXT, `width` INTEGER, `height` INTEGER, `sceneName` TEXT, `sceneThumbnailPath` TEXT, `videoPreviewUrl` TEXT, `youtubePreviewUrl` TEXT, `scene` TEXT, `frameRate` INTEGER, `fpsLength` INTEGER, PRIMARY KEY(`sId`))");
                // SingleScene names its frame-rate column frame_rate, while SceneGroupTemplate
                // uses frameRate. Each table's validation map uses the same spelling as its own
                // statement. sourceType exists only in this table.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SingleScene` (`sId` TEXT NOT NULL, `sceneJsonPath` TEXT NOT NULL, `sceneResourceFolderPath` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `sourceType` INTEGER NOT NULL, `sceneName` TEXT NOT NULL, `sceneThumbnailPath` TEXT NOT NULL, `videoPreviewUrl` TEXT NOT NULL, `youtubePreviewUrl` TEXT NOT NULL, `frame_rate` INTEGER NOT NULL, `fpsLength` INTEGER NOT NULL, PRIMARY KEY(`sId`))");
                // HomeData holds one NOT NULL info text per sId key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `HomeData` (`sId` TEXT NOT NULL, `info` TEXT NOT NULL, PRIMARY KEY(`sId`))");
                // id is declared INTEGER and is the sole primary key, so SQLite stores it as the
                // table's rowid. materials and moreInfo may be null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TemplateMaterials` (`id` INTEGER NOT NULL, `materials` TEXT, `moreInfo` TEXT, PRIMARY KEY(`id`))");
                // The key is workPath, not sId. Two works may share an sId, but a second row with
                // an existing workPath conflicts on the key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `WorkData` (`sId` TEXT NOT NULL, `name` TEXT NOT NULL, `duration` INTEGER NOT NULL, `workPath` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, PRIMARY KEY(`workPath`))");
                // Of the 22 columns, only id, hot, height, width and vip are NOT NULL. The INTEGER
                // columns frame_rate, total_frames, cate_id, user_pic and user_video accept null
                // like the text columns do.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `FavoriteData` (`id` INTEGER NOT NULL, `zip_name` TEXT, `cover` TEXT, `pname_chs` TEXT, `pname_cht` TEXT, `pname_en` TEXT, `hot` INTEGER NOT NULL, `height` INTEGER NOT NULL, `width` INTEGER NOT NULL, `zip` TEXT, `frame_rate` INTEGER, `total_frames` INTEGER, `vip` INTEGER NOT NULL, `min_version` TEXT, `material` TEXT, `group_name` TEXT, `preview_video` TEXT, `gif` TEXT, `desc` TEXT, `cate_id` INTEGER, `user_pic` INTEGER, `user_video` INTEGER, PRIMARY KEY(`id`))");
                // One row per avatar path. isVerified is stored as a NOT NULL INTEGER.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `AvatarData` (`avatarPath` TEXT NOT NULL, `isVerified` INTEGER NOT NULL, PRIMARY KEY(`avatarPath`))");
                // Reusing the migration's constant keeps fresh and upgraded files identical for
                // this table.
                _db.execSQL(CREATE_EDITOR_CHOICE_RESULT);
                // Room's bookkeeping table is not in the tracker array, dropAllTables or
                // clearAllTables. After a destructive migration it therefore survives, and the
                // next createAllTables overwrites its single row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id makes INSERT OR REPLACE overwrite one row, so running createAllTables()
                // again never leaves a second identity row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5e0c3f6f0f7c4d1d9a3b2e8c7d6f1a20')");
            }

            // Compares each expected table with the one found in the database
            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each Column takes the name, the declared type, the NOT NULL flag, the position
                // in the primary key (0 for none), a default value (null meaning no DEFAULT
                // clause), and a last argument that is 1 for every column. The capacity of 12
                // matches the twelve columns.
                HashMap<String, TableInfo.Column> _columnsSceneGroupTemplate = new HashMap<>(12);
                // In these entries, true goes with the NOT NULL columns and 1 with the PRIMARY KEY
                // column of the matching CREATE statement. Keep both in step with createAllTables()
                // when a column changes.
                _columnsSceneGroupTemplate.put("sId", new TableInfo.Column("sId", "TEXT", true, 1, null, 1));
                _columnsSceneGroupTemplate.put("sceneJsonPath", new TableInfo.Column("sceneJsonPath", "TEXT", false, 0, null, 1));
                _columnsSceneGroupTemplate.put("sceneResourceFolderPath", new TableInfo.Column("sceneResourceFolderPath", "TEXT", false, 0, null, 1));
                _columnsSceneGroupTemplate.put("width", new TableInfo.Column("width", "INTEGER", false, 0, null, 1));
                _columnsSceneGroupTemplate.put("height", new TableInfo.Column("height", "INTEGER", false, 0, null, 1));
                _columnsSceneGroupTemplate.put("sceneName", new TableInfo.Column("sceneName", "TEXT", false, 0, null, 1));
                _columnsSceneGroupTemplate.put("sceneThumbnailPath", new TableInfo.Column("sceneThumbnailPath", "TEXT", false, 0, null, 1));
                _columnsSceneGroupTemplate.put("videoPreviewUrl", new TableInfo.Column("videoPreviewUrl", "TEXT", false, 0, null, 1));
                _columnsSceneGroupTemplate.put("youtubePreviewUrl", new TableInfo.Column("youtubePreviewUrl", "TEXT", false, 0, null, 1));
                _columnsSceneGroupTemplate.put("scene", new TableInfo.Column("scene", "TEXT", false, 0, null, 1));
                _columnsSceneGroupTemplate.put("frameRate", new TableInfo.Column("frameRate", "INTEGER", false, 0, null, 1));
                _columnsSceneGroupTemplate.put("fpsLength", new TableInfo.Column("fpsLength", "INTEGER", false, 0, null, 1));
                // Empty sets mean the table is expected to have no foreign keys and no indices. An
                // index created on it by other SQL would make the comparison fail.
                HashSet<TableInfo.ForeignKey> _foreignKeysSceneGroupTemplate = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesSceneGroupTemplate = new HashSet<>(0);
                TableInfo _infoSceneGroupTemplate = new TableInfo("SceneGroupTemplate", _columnsSceneGroupTemplate, _foreignKeysSceneGroupTemplate, _indicesSceneGroupTemplate);
                // TableInfo.read asks the open database for the table's actual columns, keys and
                // indices. For a table that does not exist it finds no columns, which cannot equal
                // the expected map.
                TableInfo _existingSceneGroupTemplate = TableInfo.read(_db, "SceneGroupTemplate");
                // Checking stops at the first table that differs, and later tables are not
                // compared. The failure text names the entity class and prints both the expected
                // and the found description, which is where to look when a column edit was not
                // mirrored in createAllTables().
                if (!_infoSceneGroupTemplate.equals(_existingSceneGroupTemplate)) {
                    return new RoomOpenHelper.ValidationResult(false, "SceneGroupTemplate(com.tallerex.kepai.database.entity.SceneGroupTemplate).\n Expected:\n" + _infoSceneGroupTemplate + "\n Found:\n" + _existingSceneGroupTemplate);
                }
                // Unlike SceneGroupTemplate, every column here is expected with NOT NULL set to
                // true, matching the SingleScene statement.
                HashMap<String, TableInfo.Column> _columnsSingleScene = new HashMap<>(12);
                _columnsSingleScene.put("sId", new TableInfo.Column("sId", "TEXT", true, 1, null, 1));
                _columnsSingleScene.put("sceneJsonPath", new TableInfo.Column("sceneJsonPath", "TEXT", true, 0, null, 1));
                _columnsSingleScene.put("sceneResourceFolderPath", new TableInfo.Column("sceneResourceFolderPath", "TEXT", true, 0, null, 1));
                _columnsSingleScene.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
                _columnsSingleScene.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
                _columnsSingleScene.put("sourceType", new TableInfo.Column("sourceType", "INTEGER", true, 0, null, 1));
                _columnsSingleScene.put("sceneName", new TableInfo.Column("sceneName", "TEXT", true, 0, null, 1));
                _columnsSingleScene.put("sceneThumbnailPath", new TableInfo.Column("sceneThumbnailPath", "TEXT", true, 0, null, 1));
                _columnsSingleScene.put("videoPreviewUrl", new TableInfo.Column("videoPreviewUrl", "TEXT", true, 0, null, 1));
                _columnsSingleScene.put("youtubePreviewUrl", new TableInfo.Column("youtubePreviewUrl", "TEXT", true, 0, null, 1));
                _columnsSingleScene.put("frame_rate", new TableInfo.Column("frame_rate", "INTEGER", true, 0, null, 1));
                _columnsSingleScene.put("fpsLength", new TableInfo.Column("fpsLength", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysSingleScene = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesSingleScene = new HashSet<>(0);
                TableInfo _infoSingleScene = new TableInfo("SingleScene", _columnsSingleScene, _foreignKeysSingleScene, _indicesSingleScene);
                TableInfo _existingSingleScene = TableInfo.read(_db, "SingleScene");
                if (!_infoSingleScene.equals(_existingSingleScene)) {
                    return new RoomOpenHelper.ValidationResult(false, "SingleScene(com.tallerex.kepai.database.entity.SingleScene).\n Expected:\n" + _infoSingleScene + "\n Found:\n" + _existingSingleScene);
                }
                // HomeData expects two NOT NULL text columns, with sId as the key.
                HashMap<String, TableInfo.Column> _columnsHomeData = new HashMap<>(2);
                _columnsHomeData.put("sId", new TableInfo.Column("sId", "TEXT", true, 1, null, 1));
                _columnsHomeData.put("info", new TableInfo.Column("info", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysHomeData = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesHomeData = new HashSet<>(0);
                TableInfo _infoHomeData = new TableInfo("HomeData", _columnsHomeData, _foreignKeysHomeData, _indicesHomeData);
                TableInfo _existingHomeData = TableInfo.read(_db, "HomeData");
                if (!_infoHomeData.equals(_existingHomeData)) {
                    return new RoomOpenHelper.ValidationResult(false, "HomeData(com.tallerex.kepai.database.entity.HomeData).\n Expected:\n" + _infoHomeData + "\n Found:\n" + _existingHomeData);
                }
                // TemplateMaterials expects only id as NOT NULL and keyed. Both text columns are
                // nullable.
                HashMap<String, TableInfo.Column> _columnsTemplateMaterials = new HashMap<>(3);
                _columnsTemplateMaterials.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTemplateMaterials.put("materials", new TableInfo.Column("materials", "TEXT", false, 0, null, 1));
                _columnsTemplateMaterials.put("moreInfo", new TableInfo.Column("moreInfo", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysTemplateMaterials = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesTemplateMaterials = new HashSet<>(0);
                TableInfo _infoTemplateMaterials = new TableInfo("TemplateMaterials", _columnsTemplateMaterials, _foreignKeysTemplateMaterials, _indicesTemplateMaterials);
                TableInfo _existingTemplateMaterials = TableInfo.read(_db, "TemplateMaterials");
                if (!_infoTemplateMaterials.equals(_existingTemplateMaterials)) {
                    return new RoomOpenHelper.ValidationResult(false, "TemplateMaterials(com.tallerex.kepai.database.entity.TemplateMaterials).\n Expected:\n" + _infoTemplateMaterials + "\n Found:\n" + _existingTemplateMaterials);
                }
                // WorkData shows the key rule. sId is NOT NULL but has position 0, while workPath
                // has position 1 because the statement declares PRIMARY KEY(`workPath`). Giving
                // sId position 1 instead would report a mismatch on every existing file.
                HashMap<String, TableInfo.Column> _columnsWorkData = new HashMap<>(6);
                _columnsWorkData.put("sId", new TableInfo.Column("sId", "TEXT", true, 0, null, 1));
                _columnsWorkData.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsWorkData.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                _columnsWorkData.put("workPath", new TableInfo.Column("workPath", "TEXT", true, 1, null, 1));
                _columnsWorkData.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
                _columnsWorkData.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysWorkData = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesWorkData = new HashSet<>(0);
                TableInfo _infoWorkData = new TableInfo("WorkData", _columnsWorkData, _foreignKeysWorkData, _indicesWorkData);
                TableInfo _existingWorkData = TableInfo.read(_db, "WorkData");
                if (!_infoWorkData.equals(_existingWorkData)) {
                    return new RoomOpenHelper.ValidationResult(false, "WorkData(com.tallerex.kepai.database.entity.WorkData).\n Expected:\n" + _infoWorkData + "\n Found:\n" + _existingWorkData);
                }
                // The capacity of 22 matches the column count. NOT NULL is true for exactly id,
                // hot, height, width and vip, as in the CREATE statement.
                HashMap<String, TableInfo.Column> _columnsFavoriteData = new HashMap<>(22);
                _columnsFavoriteData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsFavoriteData.put("zip_name", new TableInfo.Column("zip_name", "TEXT", false, 0, null, 1));
                _columnsFavoriteData.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, 1));
                _columnsFavoriteData.put("pname_chs", new TableInfo.Column("pname_chs", "TEXT", false, 0, null, 1));
                _columnsFavoriteData.put("pname_cht", new TableInfo.Column("pname_cht", "TEXT", false, 0, null, 1));
                _columnsFavoriteData.put("pname_en", new TableInfo.Column("pname_en", "TEXT", false, 0, null, 1));
                _columnsFavoriteData.put("hot", new TableInfo.Column("hot", "INTEGER", true, 0, null, 1));
                _columnsFavoriteData.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
                _columnsFavoriteData.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
                _columnsFavoriteData.put("zip", new TableInfo.Column("zip", "TEXT", false, 0, null, 1));
                _columnsFavoriteData.put("frame_rate", new TableInfo.Column("frame_rate", "INTEGER", false, 0, null, 1));
                _columnsFavoriteData.put("total_frames", new TableInfo.Column("total_frames", "INTEGER", false, 0, null, 1));
                _columnsFavoriteData.put("vip", new TableInfo.Column("vip", "INTEGER", true, 0, null, 1));
                _columnsFavoriteData.put("min_version", new TableInfo.Column("min_version", "TEXT", false, 0, null, 1));
                _columnsFavoriteData.put("material", new TableInfo.Column("material", "TEXT", false, 0, null, 1));
                _columnsFavoriteData.put("group_name", new TableInfo.Column("group_name", "TEXT", false, 0, null, 1));
                _columnsFavoriteData.put("preview_video", new TableInfo.Column("preview_video", "TEXT", false, 0, null, 1));
                _columnsFavoriteData.put("gif", new TableInfo.Column("gif", "TEXT", false, 0, null, 1));
                _columnsFavoriteData.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
                _columnsFavoriteData.put("cate_id", new TableInfo.Column("cate_id", "INTEGER", false, 0, null, 1));
                _columnsFavoriteData.put("user_pic", new TableInfo.Column("user_pic", "INTEGER", false, 0, null, 1));
                _columnsFavoriteData.put("user_video", new TableInfo.Column("user_video", "INTEGER", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteData = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesFavoriteData = new HashSet<>(0);
                TableInfo _infoFavoriteData = new TableInfo("FavoriteData", _columnsFavoriteData, _foreignKeysFavoriteData, _indicesFavoriteData);
                TableInfo _existingFavoriteData = TableInfo.read(_db, "FavoriteData");
                if (!_infoFavoriteData.equals(_existingFavoriteData)) {
                    return new RoomOpenHelper.ValidationResult(false, "FavoriteData(com.tallerex.kepai.database.entity.FavoriteData).\n Expected:\n" + _infoFavoriteData + "\n Found:\n" + _existingFavoriteData);
                }
                // Two NOT NULL columns, with avatarPath at key position 1.
                HashMap<String, TableInfo.Column> _columnsAvatarData = new HashMap<>(2);
                _columnsAvatarData.put("avatarPath", new TableInfo.Column("avatarPath", "TEXT", true, 1, null, 1));
                _columnsAvatarData.put("isVerified", new TableInfo.Column("isVerified", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysAvatarData = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesAvatarData = new HashSet<>(0);
                TableInfo _infoAvatarData = new TableInfo("AvatarData", _columnsAvatarData, _foreignKeysAvatarData, _indicesAvatarData);
                TableInfo _existingAvatarData = TableInfo.read(_db, "AvatarData");
                if (!_infoAvatarData.equals(_existingAvatarData)) {
                    return new RoomOpenHelper.ValidationResult(false, "AvatarData(com.tallerex.kepai.database.entity.AvatarData).\n Expected:\n" + _infoAvatarData + "\n Found:\n" + _existingAvatarData);
                }
                // Checked last. A file that lacks this table fails here, after the other seven
                // have already passed. resultPath has key position 1 and product_id has 0.
                HashMap<String, TableInfo.Column> _columnsEditorChoiceResult = new HashMap<>(2);
                _columnsEditorChoiceResult.put("product_id", new TableInfo.Column("product_id", "TEXT", true, 0, null, 1));
                _columnsEditorChoiceResult.put("resultPath", new TableInfo.Column("resultPath", "TEXT", true, 1, null, 1));
                // The empty foreign-key and index sets are built inline here; the comparison works
                // the same way as for the other tables.
                TableInfo _infoEditorChoiceResult = new TableInfo("EditorChoiceResult", _columnsEditorChoiceResult, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo _existingEditorChoiceResult = TableInfo.read(_db, "EditorChoiceResult");
                if (!_infoEditorChoiceResult.equals(_existingEditorChoiceResult)) {
                    return new RoomOpenHelper.ValidationResult(false, "EditorChoiceResult(com.tallerex.kepai.database.entity.EditorChoiceResult).\n Expected:\n" + _infoEditorChoiceResult + "\n Found:\n" + _existingEditorChoiceResult);
                }
                // Reached only when all eight tables matched. A success result carries no message.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            // Drops the seven tables, for a destructive migration
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // IF EXISTS lets each drop run even on a file that is missing that table.
                _db.execSQL("DROP TABLE IF EXISTS `SceneGroupTemplate`");
                _db.execSQL("DROP TABLE IF EXISTS `SingleScene`");
                _db.execSQL("DROP TABLE IF EXISTS `HomeData`");
                _db.execSQL("DROP TABLE IF EXISTS `TemplateMaterials`");
                _db.execSQL("DROP TABLE IF EXISTS `WorkData`");
                _db.execSQL("DROP TABLE IF EXISTS `FavoriteData`");
                _db.execSQL("DROP TABLE IF EXISTS `AvatarData`");
                _db.execSQL("DROP TABLE IF EXISTS `EditorChoiceResult`");
                // After the tables are gone, each callback registered on the database receives
                // onDestructiveMigration with this connection. mCallbacks is null when no
                // callbacks were registered, hence the check.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs after the tables are built on a new file.
            @Override // androidx.room.RoomOpenHelper.Delegate
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Lets each registered callback run its own onCreate work on the new database. The
                // loop is skipped when no callbacks are registered.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Keeps the open database and starts the invalidation tracker on it
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stored first, so the database object already refers to this connection when the
                // tracker is initialized and the callbacks' onOpen run.
                mDatabase = _db;
                // Starts change tracking on this connection for the names listed in
                // createInvalidationTracker.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Runs before any migration step.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes full-text-search sync triggers from the file before the migration SQL
                // runs.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Nothing needs to run after migrations finish.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }
        }, "5e0c3f6f0f7c4d1d9a3b2e8c7d6f1a20", "b33ac8a418e06f2fd7a11cb5de8e2a40");
        // The helper cannot be built without a context. A null context ends in the exception
        // below, and no file is opened.
        Context context = configuration.context;
        String str = configuration.name;
        if (context != null) {
            // configuration.name becomes the file name, and the RoomOpenHelper built above is
            // installed as the callback that creates, validates or migrates the file.
            return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(str).callback(_openCallback).build());
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    // Empties every table in one transaction
    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread unless the database allows main-thread queries,
        // because the deletes, checkpoint and VACUUM below can take long.
        super.assertNotMainThread();
        // The writable database is fetched once. Every DELETE and the cleanup in finally run on
        // this connection.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Either all eight tables are emptied or, if a DELETE throws, none are. The order of
            // the deletes does not matter because no foreign keys link the tables.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `SceneGroupTemplate`");
            _db.execSQL("DELETE FROM `SingleScene`");
            _db.execSQL("DELETE FROM `HomeData`");
            _db.execSQL("DELETE FROM `TemplateMaterials`");
            _db.execSQL("DELETE FROM `WorkData`");
            _db.execSQL("DELETE FROM `FavoriteData`");
            _db.execSQL("DELETE FROM `AvatarData`");
            _db.execSQL("DELETE FROM `EditorChoiceResult`");
            // Marks the work for commit. If an earlier statement threw, this line is skipped and
            // endTransaction rolls everything back.
            super.setTransactionSuccessful();
        } finally {
            // Runs on both success and failure, so the transaction is always closed before the
            // cleanup steps.
            super.endTransaction();
            // Forces a full write-ahead-log checkpoint so the deletions reach the main database
            // file. The cursor is closed at once because only the side effect is needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. If the caller still holds an outer
            // transaction, compaction is skipped; otherwise VACUUM rebuilds the file and frees the
            // space of the deleted rows.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    // No DAO needs type converters
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each key is a DAO class, or Marker, mapped to an empty list. A DAO that needed
        // converters would list their classes in its entry.
        Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(WorkDataDao.class, Collections.emptyList());
        _typeConvertersMap.put(Marker.class, Collections.emptyList());
        _typeConvertersMap.put(SingleSceneDao.class, Collections.emptyList());
        _typeConvertersMap.put(TemplateMaterialsDao.class, Collections.emptyList());
        _typeConvertersMap.put(SceneGroupTemplateDao.class, Collections.emptyList());
        _typeConvertersMap.put(FavoriteDao.class, Collections.emptyList());
        _typeConvertersMap.put(AvatarDao.class, Collections.emptyList());
        _typeConvertersMap.put(EditorChoiceDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    /**
     * Getters carry the names AppDataBase declares: avatarDao() returns the AvatarDao,
     * favoriteDao() the FavoriteDao, templateMaterialsDao() the TemplateMaterialsDao and
     * sceneGroupTemplateDao() the SceneGroupTemplateDao.
     */
    @Override // com.tallerex.kepai.database.AppDataBase
    public AvatarDao avatarDao() {
        // Example: two threads call this at once and both see null at the first check. The first
        // one to take the lock creates the AvatarDataDao. The second then finds the field set,
        // skips creation, and both return the same object.
        AvatarDao avatarDao;
        if (this._avatarDao != null) {
            return this._avatarDao;
        }
        synchronized (this) {
            if (this._avatarDao == null) {
                this._avatarDao = new AvatarDataDao(this);
            }
            // Read into a local inside the lock, so the value returned is the one this block saw,
            // without another volatile read after leaving it.
            avatarDao = this._avatarDao;
        }
        return avatarDao;
    }

    /**
     * Same double-checked pattern as avatarDao(); the single instance here is a FavoriteDataDao.
     */
    @Override // com.tallerex.kepai.database.AppDataBase
    public FavoriteDao favoriteDao() {
        // Works on _avatarDataDao. After the first call, the unlocked check returns the stored
        // FavoriteDataDao without taking the lock.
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
     * Same double-checked pattern over _favoriteDataDao, creating a MaterialsDaoImpl on the first
     * call only.
     */
    @Override // com.tallerex.kepai.database.AppDataBase
    public TemplateMaterialsDao templateMaterialsDao() {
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
     * Same pattern over _homeDataDao, creating a SceneGroupTemplateDao2 once.
     */
    @Override // com.tallerex.kepai.database.AppDataBase
    public SceneGroupTemplateDao sceneGroupTemplateDao() {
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
     * Same pattern over _singleSceneDao, creating a SingleSceneDao2 once.
     */
    @Override // com.tallerex.kepai.database.AppDataBase
    public SingleSceneDao singleSceneDao() {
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
     * Same pattern over _sceneGroupTemplateDao, creating a WorkDataDaoImpl once.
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

    /**
     * Same double-checked pattern; the single instance here is an EditorChoiceDaoImpl.
     */
    @Override // com.tallerex.kepai.database.AppDataBase
    public EditorChoiceDao editorChoiceDao() {
        if (this._editorChoiceDao != null) {
            return this._editorChoiceDao;
        }
        synchronized (this) {
            if (this._editorChoiceDao == null) {
                this._editorChoiceDao = new EditorChoiceDaoImpl(this);
            }
            // Returns from inside the synchronized block instead of through a local. The result is
            // the same single EditorChoiceDaoImpl.
            return this._editorChoiceDao;
        }
    }
}
