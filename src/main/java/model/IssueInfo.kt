package model

/** The issue an article belongs to. */
class IssueInfo(val issueId: String?)
