/*
 * Maps each file category to an icon resource and a list of lowercase extensions, which
 * FileTypeUtil searches in declaration order.
 */
package com.zentafen.lan_sharing.utils

import com.zentafen.lan_sharing.R

/**
 * No extension appears in two lists, so the search order never changes which category matches.
 */
enum class FileType(val iconRes: Int, val mimeArray: MutableList<String>) {
    PDF(R.drawable.ic_pdf, mutableListOf("pdf")),
    EXCEL(R.drawable.ic_excel, mutableListOf("xls", "xlsx")),
    WORLD(R.drawable.ic_word, mutableListOf("doc", "docx")),
    VIDEO(R.drawable.ic_video, mutableListOf("mp4", "m3u8", "avi", "flv", "3gp", "asf", "m4u", "m4v", "mov", "mpe", "mpeg", "mpg", "mpg4")),
    PPT(R.drawable.ic_ppt, mutableListOf("ppt", "pptx", "pps")),
    AUDIO(R.drawable.ic_music, mutableListOf("mp3", "flac", "aac", "ogg", "tta", "wav", "wma", "wmv", "m3u", "m4a", "m4b", "m4p", "mid", "mp2", "mpga", "rmvb")),
    ZIP(R.drawable.ic_zip, mutableListOf("zip", "rar", "7z", "jar")),
    /**
     * FOLDER and OTHERS hold marker words, not real extensions, so each matches only an extension
     * spelled exactly that way.
     */
    FOLDER(R.drawable.ic_floder, mutableListOf("folder")),
    TXT(R.drawable.ic_txt, mutableListOf("txt", "conf", "iml", "ini", "log", "prop", "rc")),
    OTHERS(R.drawable.ic_others, mutableListOf("others")),
}
