/*
 * Concrete configuration module that uses every inherited behaviour unchanged.
 */
package com.ixsarex.dnss.framework.tools;

public class DefaultConfigModule extends AbstractConfigModule {

}
