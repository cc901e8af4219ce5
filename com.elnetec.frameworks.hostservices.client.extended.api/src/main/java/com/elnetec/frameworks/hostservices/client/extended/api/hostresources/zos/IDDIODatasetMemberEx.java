package com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos;

/**
 * Extended interface (see {@link IDDIODatasetMember}) for a Member of a DD/IO Dataset
 *
 */
public interface IDDIODatasetMemberEx extends IMemberResourceEx {

}
