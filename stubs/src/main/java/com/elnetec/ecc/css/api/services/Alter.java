/*
 * Stand-in for the mainframe client library's (CSS) Alter: the request and answer of altering a GDG base.
 */
package com.elnetec.ecc.css.api.services;

/**
 * The request and answer of altering a GDG base: the same attributes as defining one.
 */
public class Alter extends Define {
}
