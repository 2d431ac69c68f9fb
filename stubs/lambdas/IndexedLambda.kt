/* Stand-in for the merged lambda class; only kind 17 is reached: the semantics block that sets the content description. */
package lambdas

import semantics.SemanticsConfig

class IndexedLambda(val value: Any?, val kind: Int) : (SemanticsConfig) -> Unit {
    override fun invoke(config: SemanticsConfig) {
        check(kind == 17) { "kind $kind" }
        config.contentDescription = value as String
    }
}
