/*
 * Supplies temporary OSS credentials to the Alibaba Cloud SDK by asking the app's API for them
 * each time getFederationToken is called.
 */
package api;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.callelio.mjpd.bean.OSSInfo;
import com.callelio.mjpd.bean.ResultObject;

import java.io.IOException;

public class OssCredentialProvider extends OSSFederationCredentialProvider {

    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        OSSInfo.CredentialsBean credentialsBean;
        try {
            ResultObject<OSSInfo> token = ApiService.getInstance().fetchOssInfo();
            // Only ret 0 with non-null data is accepted. Any other ret, or null data, becomes a
            // ClientException carrying ret and msg, and a network IOException is wrapped the same
            // way.
            if(token.getRet() == 0 && token.getData() != null) {
                credentialsBean = token.getData().getCredentials();
            }else{
                throw new ClientException("ErrorCode: " + token.getRet() + "| ErrorMessage: " + token.getMsg());
            }
        } catch (IOException e) {
            throw new ClientException(e);
        }
        return new OSSFederationToken(
                credentialsBean.getAccessKeyId(),
                credentialsBean.getAccessKeySecret(),
                credentialsBean.getSecurityToken(),
                credentialsBean.getExpiration()
        );

    }
}
