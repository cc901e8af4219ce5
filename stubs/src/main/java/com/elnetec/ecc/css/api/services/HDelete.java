/*
 * Stand-in for the mainframe client library's (CSS) HDelete: the answer of deleting a migrated data set.
 */
package com.elnetec.ecc.css.api.services;

/**
 * The answer of deleting a migrated data set.
 */
public class HDelete extends ServiceBase {



}
