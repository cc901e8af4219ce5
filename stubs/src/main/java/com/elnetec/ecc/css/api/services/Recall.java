/*
 * Stand-in for the mainframe client library's (CSS) Recall: the answer of recalling a migrated data set.
 */
package com.elnetec.ecc.css.api.services;

/**
 * The answer of recalling a migrated data set.
 */
public class Recall extends ServiceBase {



}
