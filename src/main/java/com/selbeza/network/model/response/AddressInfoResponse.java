/*
 * Response that maps modelData to AddressInfos, whose "result" key holds a list of
 * AddressInfo_medel entries; that list is null if never assigned.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

public class AddressInfoResponse extends AbstractResponse{

    @ParamName("modelData")
    AddressInfos addressInfos;

    public AddressInfos getAddressInfos() {
        return addressInfos;
    }

    public class AddressInfos{
        @ParamName("result")
        List<AddressInfo_medel> addressInfoMedelList;

        public List<AddressInfo_medel> getAddressInfoMedelList() {
            return addressInfoMedelList;
        }
    }
}
