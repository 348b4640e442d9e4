package com.zentafen.lancore.models

interface IFileModel {
    /**
     * Every field but the id is nullable, so callers must handle partial records.
     */
    var id: String
    var path: String?
    var name: String?
    var type: Int?
    var createdAt: Long?
    var size: Long?

    companion object {
        const val FILE = 0
        const val DIR = 1
    }
}
