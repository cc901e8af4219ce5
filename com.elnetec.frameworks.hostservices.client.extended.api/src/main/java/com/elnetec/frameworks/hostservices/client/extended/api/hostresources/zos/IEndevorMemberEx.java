package com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos;

/**
 * Extended interface (see {@link IEndevorMember}) for a Member of an Endevor Dataset
 *
 */
public interface IEndevorMemberEx extends IMemberResourceEx {
}
