/* Stand-in for the card-reader SDK (the vendor jar is not here), written from the app's calls. */
package com.newland.mtype;

public interface Module {

    String getExModuleType();

    ModuleType getStandardModuleType();

    boolean isStandardModule();
}
