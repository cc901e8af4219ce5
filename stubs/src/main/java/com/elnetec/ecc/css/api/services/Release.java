/*
 * Stand-in for the mainframe client library's (CSS) Release: the answer of releasing a lock.
 */
package com.elnetec.ecc.css.api.services;

/**
 * The answer of releasing a lock.
 */
public class Release extends ServiceBase {



}
