// Stand-in for the Umeng push SDK, which no registry serves: no push service here; an obfuscated type that the code only names as a type argument.
package com.umeng.message.proguard;

public class q {
}
