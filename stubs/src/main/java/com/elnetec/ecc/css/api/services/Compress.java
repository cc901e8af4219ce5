/*
 * Stand-in for the mainframe client library's (CSS) Compress: the answer of compressing a PDS.
 */
package com.elnetec.ecc.css.api.services;

/**
 * The answer of compressing a PDS.
 */
public class Compress extends ServiceBase {



}
