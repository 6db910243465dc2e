package com.hcl.xtools.modelcompiler.common.messages;

import java.nio.file.Path;

/**
 * The file a message is about (may be null)
 */
public record FileContext(Path file)
{
}
