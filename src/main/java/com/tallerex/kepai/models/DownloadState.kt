/*
 * Three download stages, declared in order: IDLE, DOWNLOADING, then DOWNLOADED.
 */
package com.tallerex.kepai.models

enum class DownloadState{
    IDLE,
    DOWNLOADING,
    DOWNLOADED
}
