/*
 * Holds salary variants and the variant ids that belong to each slate, then indexes them for
 * lookup. After Gson fills SlateSalaryMap and variants, convertToVariantDict must run to build the
 * two transient maps. Until then the lookups by variant id and by slate and salary return null,
 * while GetVariantsFromSalaryId scans the list directly.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SlateSalariesMapJson
{

    @SerializedName("SlateSalaryMap")
    public Map<Integer, List<Integer>> SlateSalaryMap; // slateId, variantIds

    @SerializedName("Variants")
    public List<PlayerSalaryVariantJson> variants;
    
    /**
     * Transient, so Gson skips these maps; the no-argument constructor creates them empty, and
     * Gson uses that constructor when it builds the object.
     */
    public transient Map<Integer, PlayerSalaryVariantJson> VariantDictByVariantId; // variantId
    public transient Map<Integer, Map<Integer, PlayerSalaryVariantJson>> VariantBySlateAndSalaryId; // slateId, salaryId

    public SlateSalariesMapJson(
        )
    {
        VariantDictByVariantId = new HashMap<>();
        VariantBySlateAndSalaryId = new HashMap<>();
    }

    public List<PlayerSalaryVariantJson> GetVariantsFromSalaryId(
        int salaryId
        )
    {
        List<PlayerSalaryVariantJson> res = new ArrayList<>();
        
        // variants must be non-null here or the loop throws a NullPointerException; an empty list
        // gives an empty result.
        for(PlayerSalaryVariantJson va : variants) {
            if (va.PlayerSalaryId == salaryId) {
                res.add(va);
            }
        }

        return res;
    }
    
    public PlayerSalaryVariantJson findVariantFromSalaryIdAndSlate(
        int slateId,
        int salaryId
        )
    {
        PlayerSalaryVariantJson res = null;
        
        // Null when the slate or the salary has no entry.
        Map<Integer, PlayerSalaryVariantJson> slateVariants = (VariantBySlateAndSalaryId != null)?VariantBySlateAndSalaryId.get(slateId):null;
        if(slateVariants != null){
            res = slateVariants.get(salaryId);
        }
        
        return res;
    }

    public PlayerSalaryVariantJson TryGetVariantFromVariantId(
        int variantId
        )
    {
        PlayerSalaryVariantJson res = null;
        
        if(VariantDictByVariantId != null){
            res = VariantDictByVariantId.get(variantId);
        }
        
        return res;
    }
    
    public void convertToVariantDict(
        )
    {
        if(variants != null){

            // Clearing first lets the method run again without leaving stale entries.
            VariantDictByVariantId.clear();
            VariantBySlateAndSalaryId.clear();
            for(PlayerSalaryVariantJson variant : variants){
                VariantDictByVariantId.put(variant.Id, variant);
            }

            // SlateSalaryMap must be non-null whenever variants is, because only variants is
            // checked above.
            for(Integer slateId:SlateSalaryMap.keySet()){
                List<Integer> variantIds = SlateSalaryMap.get(slateId);
                Map<Integer, PlayerSalaryVariantJson> variantsForSlate = new HashMap<>();
                VariantBySlateAndSalaryId.put(slateId, variantsForSlate);
                
                for(Integer variantId:variantIds){
                    PlayerSalaryVariantJson va = VariantDictByVariantId.get(variantId);
                    // Variant ids with no matching variant are skipped.
                    if(va != null){
                        // Keyed by salary id: if slate 5 lists variants 10 and 11 and variant 10
                        // has PlayerSalaryId 200, the entry at [5][200] is variant 10. When two
                        // variants of one salary appear in the same slate, the later one is kept.
                        variantsForSlate.put(va.PlayerSalaryId, va);
                    }
                }
            
            }
        }
    }
}
