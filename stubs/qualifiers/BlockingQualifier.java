package qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** Stand-in: the measurement SDK's qualifier for its blocking executor (di.component). */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface BlockingQualifier {}
