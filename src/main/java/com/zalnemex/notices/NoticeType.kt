package com.zalnemex.notices

// Document classes of utility notices; the name is the server's document_class
enum class NoticeType(val value: String) {
    ALERT("ALERT"),
    NOTICE("NOTICE")
}
