package com.valnevo.common.logging;

/**
 * Supplies the {@link SimpleLogConfig} the {@link SimpleLogManager} applies to a message.
 */
public interface ISimpleLogConfigProvider {

    SimpleLogConfig getLogConfig();
}
