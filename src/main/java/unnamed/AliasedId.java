package unnamed;

import java.util.Set;

public final class AliasedId {
    
    public final Set keys;
    public final AliasOptions options;

    public final int hash;
    public final Integer alias;


    public AliasedId(Set set, AliasOptions ao){
        int ht=398591036;
        this.hash=ht;
        this.alias=Integer.valueOf(5);
        this.keys=set;
        this.options=ao;
    }
    
    @Override
    public boolean equals (Object obj){
        // Only hash is compared, and keys and options are ignored. The constructor always sets the
        // same hash, so any two instances are equal.
        return (obj instanceof AliasedId && (long)hash == ((AliasedId) obj).hash);
    }

    @Override
    public int hashCode(){
        // For a non-negative int, Long.hashCode returns the value unchanged, which keeps it
        // consistent with equals.
        return Long.hashCode(hash);
    }
    
    @Override
    public String toString(){
        Integer it;
        long th = (long)this.hash;
        if ((it = this.alias) == null){
            return th+" without alias";
        }else{
            return th+" with alias "+it.intValue();
        }
    }
}
