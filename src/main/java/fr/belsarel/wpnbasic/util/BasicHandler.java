package fr.belsarel.wpnbasic.util;

import org.eclipse.core.commands.AbstractHandler;

/**
 * Base class of the plug-in's command handlers.
 */
public abstract class BasicHandler extends AbstractHandler {
}
