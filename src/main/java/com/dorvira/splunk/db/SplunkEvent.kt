/*
 * Row type holding one stored event and its generated id.
 */
package com.dorvira.splunk.db

data class SplunkEvent(
  val id: Long,
  val payload: String,
  val timestamp: Long
)
