package com.elnetec.frameworks.hostservices.client.extended.api.hostresources.database;

/**
 * Extended interface (see {@link IDatabaseResource}) to represent a Database Resource
 *
 */
public interface IDatabaseResourceEx {

}
