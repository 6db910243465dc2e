package com.hcl.xtools.modelcompiler.common.messages;

import java.util.ArrayList;

/**
 * The reported lines, each as "file: id: text"
 */
public class MessageList extends ArrayList<String>
{
    private static final long serialVersionUID = 1L;

    public void report(int id, FileContext context, String format, Object... args)
    {
    	add(String.format("%s: %d: %s", context.file(), id, String.format(format, args))); //$NON-NLS-1$
    }
}
