package com.ixsarex.dnss.common.validate;

/**
 * Authentication callback that a device module hands to its module control; the framework only
 * keeps it for the module.
 */
public interface DNSSValidate {
}
