package model

/** An issue of a publication: its catalog id, title and date (yyyy-MM-dd). */
data class Issue(val cid: String, val title: String, val issueDate: String)
