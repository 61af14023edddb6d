/*
 * Id that pairs a key set with AliasOptions; every instance gets the same fixed hash and an alias
 * of 5, so equality depends on keys and options while hashCode is identical for all instances.
 */
package unnamed;

import java.util.Objects;
import java.util.Set;

public final class AliasedId {
    
    public final Set keys;
    public final AliasOptions options;

    public final int hash;
    public final Integer alias;


    public AliasedId(Set keys, AliasOptions options){
        this.hash=398591036;
        this.alias=Integer.valueOf(5);
        this.keys=keys;
        this.options=options;
    }
    
    @Override
    public boolean equals (Object obj){
        // The constructor always sets the same hash, so the keys and options tell ids apart.
        return (obj instanceof AliasedId && (long)hash == ((AliasedId) obj).hash
                && Objects.equals(keys, ((AliasedId) obj).keys) && Objects.equals(options, ((AliasedId) obj).options));
    }

    @Override
    public int hashCode(){
        // The hash is positive, so its widened long has zero upper bits and Long.hashCode returns
        // it unchanged, 398591036.
        return Long.hashCode(hash);
    }
    
    @Override
    public String toString(){
        Integer it;
        long th = (long)this.hash;
        // The constructor always sets alias to 5, so this yields "398591036 with alias 5".
        if ((it = this.alias) == null){
            return th+" without alias";
        }else{
            return th+" with alias "+it.intValue();
        }
    }
}
