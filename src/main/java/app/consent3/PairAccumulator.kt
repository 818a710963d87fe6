package app.consent3

import com.lorrafen.consent2.applies.Region

// Shifts the pair: the previous latest region becomes the first value, the new region the second
internal class PairAccumulator : Function2<Pair<Region?, Region?>, Region, Pair<Region?, Region?>> {
    override fun invoke(acc: Pair<Region?, Region?>, new: Region): Pair<Region?, Region?> {
        // Example: (A, B) with new C gives (B, C); A is dropped.
        return Pair(acc.second, new)
    }
}
