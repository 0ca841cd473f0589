/*
 * Declares the Room database as an abstract class with one abstract accessor per DAO. Callers
 * reach favorites, template materials, scene groups, single scenes, work data, avatars and editor
 * choices through these accessors on the database instance.
 */
package com.tallerex.kepai.database

import androidx.room.RoomDatabase
import app.database.dao.AvatarDao
import app.database.dao.EditorChoiceDao
import app.database.dao.FavoriteDao
import app.database.dao.SceneGroupTemplateDao
import app.database.dao.SingleSceneDao
import app.database.dao.TemplateMaterialsDao
import app.database.dao.WorkDataDao

abstract class AppDataBase : RoomDatabase() {

     abstract fun favoriteDao(): FavoriteDao
     abstract fun templateMaterialsDao(): TemplateMaterialsDao
     abstract fun sceneGroupTemplateDao(): SceneGroupTemplateDao
     abstract fun singleSceneDao(): SingleSceneDao
     abstract fun workDataDao(): WorkDataDao

     abstract fun avatarDao(): AvatarDao

     abstract fun editorChoiceDao(): EditorChoiceDao
}
